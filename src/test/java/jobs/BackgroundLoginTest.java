package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.session.LocalIm;
import com.sollenix.salviaplus.MyApplication;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsManager;
import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/**
 * Once logged in, the app signs in to the IM with the server's account and to RTM; a
 * token the IM refuses is renewed and the IM signs in with the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLoginTest {

    @Test
    public void loggingInSignsInToTheImAndRtm() {
        ApiStubServer server = AppDriver.server();
        GuideLoginActivity guide = AppDriver.launch(GuideLoginActivity.class, null);
        guide.findViewById(R.id.itv_like).performClick();
        AppDriver.settle(2000);
        AppDriver.follow();
        AppDriver.settle(3000);

        BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        assertEquals(account.nimAccid, LocalIm.get().account());
        assertTrue(PrefsManager.getInstance().getBoolean("nim_login_" + account.uid, false));
        assertEquals(server.state.serviceAccid, MyApplication.getInstance().userToken);
        assertTrue(server.log.contains("POST qiyi/chat/login"));
        assertNotNull(MyApplication.getRtmClient());
    }

    @Test
    public void aStaleImTokenIsRenewedAndTheImSignsInAgain() {
        ApiStubServer server = AppDriver.server();
        JobRoutes.mainAsGuest();
        AppDriver.settle(3000);
        BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        assertEquals(account.nimToken, PrefsManager.getInstance().getString("nim_token"));

        // The backend renews the IM token while the app keeps the old one; the app starts again.
        account.renewNimToken();
        LocalIm.get().logout();
        AppDriver.launch(com.sollenix.salviaplus.ui.activity.MainActivity.class, null);
        AppDriver.settle(3000);
        assertTrue(server.log.toString(), server.log.contains("GET msg-center/token/update"));
        assertEquals(account.nimToken, PrefsManager.getInstance().getString("nim_token"));
        assertEquals(account.nimAccid, LocalIm.get().account());
    }
}
