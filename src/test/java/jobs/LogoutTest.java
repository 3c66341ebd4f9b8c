/*
 * Drives the app under Robolectric from a guest sign-in to a signed-out state. It takes two paths:
 * tapping submit on the logout screen, or ending the session on the backend and then making the
 * app send a request. signedInGuest fills the server and account fields that assertSignedOut later
 * reads, so it must run first in each test. assertSignedOut checks the next screen, the empty
 * token and uid, the absent IM account, and an RTM query that is refused.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.netease.nimlib.session.LocalIm;
import com.sollenix.salviaplus.MyApplication;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity;
import com.sollenix.salviaplus.ui.activity.LogoutActivity;
import com.sollenix.salviaplus.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.SessionStore;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/** Logging out, or an answer with HTTP 406, returns to the login chooser with the session cleared and IM and RTM signed out. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private ApiStubServer server;
    private BackendState.Account account;

    /**
     * Waits 3 s so sign-in finishes, then finds the backend account by the stored token. Checking
     * the IM account here means a null IM account later can only come from logout, not from a slow
     * start.
     */
    private MainActivity signedInGuest() {
        server = AppDriver.server();
        MainActivity main = JobRoutes.mainAsGuest();
        AppDriver.settle(3000);
        account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        assertNotNull(account);
        assertEquals(account.nimAccid, LocalIm.get().account());
        return main;
    }

    /** The RTM client answers a peer query only while it is logged in: the failure code, or 0 on success. */
    private static int rtmQueryFailure(String peer) {
        // Starts at -1, so a callback that has not run yet reads negative, apart from 0 for
        // success and a positive error code.
        AtomicInteger failure = new AtomicInteger(-1);
        MyApplication.getRtmClient().queryPeersOnlineStatus(Collections.singleton(peer), new ResultCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> status) {
                failure.set(0);
            }

            @Override
            public void onFailure(ErrorInfo error) {
                failure.set(error.getErrorCode());
            }
        });
        // The callback arrives asynchronously; settling 300 ms lets it run before the value is
        // read.
        AppDriver.settle(300);
        return failure.get();
    }

    private void assertSignedOut(Activity next) {
        assertTrue(String.valueOf(next), next instanceof GuideLoginActivity);
        assertEquals("", SessionStore.getUserAccountInfo().getToken());
        assertEquals("", SessionStore.getUid());
        assertNull(LocalIm.get().account());
        // The check is greater than zero, not non-zero: -1 (no answer) fails, so the client must
        // actively refuse the query.
        assertTrue(rtmQueryFailure(String.valueOf(account.uid)) > 0);
    }

    @Test
    public void logoutReturnsToTheLoginChooserSignedOut() {
        signedInGuest();
        // Baseline: RTM answers before logout, so the later refusal comes from logging out.
        assertEquals(0, rtmQueryFailure(String.valueOf(account.uid)));
        LogoutActivity logout = AppDriver.launch(LogoutActivity.class, null);
        logout.findViewById(R.id.tv_submit).performClick();
        AppDriver.settle(500);

        assertTrue(logout.isFinishing());
        assertSignedOut(AppDriver.follow());
    }

    @Test
    public void anAnswerWith406LogsOut() {
        MainActivity main = signedInGuest();
        // Only the backend learns of the end; the app notices on its next request, which opening
        // the last tab (Mine) triggers.
        server.state.endSession(account);
        main.tabHost.setCurrentTab(main.tabHost.getTabCount() - 1);
        AppDriver.settle(2500);

        assertSignedOut(AppDriver.follow());
        // Main must close too, so back cannot return to the signed-in shell.
        assertTrue(main.isFinishing());
    }
}
