/*
 * Drives Facebook login from the splash through the guide screen and checks the stub server's
 * records. A new user must end up with an account, a stored session and a binding; when the
 * server's flag turns Facebook off, the entry must stay hidden. Each test changes shared setup (a
 * system property or a server flag) and undoes it in finally.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity;
import com.sollenix.salviaplus.ui.activity.PerfectUserInfoActivity;
import com.sollenix.salviaplus.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/** Facebook login (shown as the server's flags allow) logs in by account/sns_login; a new account goes on to complete its profile. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @Test
    public void newFacebookUserIsCreatedAndAskedForItsProfile() {
        // a Facebook user the server stand-in has not seen yet
        String userId = String.valueOf(System.nanoTime());
        // A nanoTime id is new on each run, so the server has no binding for it and must create an
        // account.
        System.setProperty("facebook.user.id", userId);
        try {
            ApiStubServer server = AppDriver.server();
            AppDriver.launch(SplashActivity.class, null);
            AppDriver.settle(2500);
            GuideLoginActivity guide = (GuideLoginActivity) AppDriver.follow();
            View facebook = guide.findViewById(R.id.ll_tab);
            assertEquals("no Facebook button", View.VISIBLE, facebook.getVisibility());
            assertTrue("agreement not ticked", guide.findViewById(R.id.iv_facebook).isSelected());
            facebook.performClick();
            // A false result from deliverResult is reported as no login having started.
            assertTrue("no Facebook login started", AppDriver.deliverResult(guide));

            Activity next = AppDriver.follow();
            assertTrue(String.valueOf(next), next instanceof PerfectUserInfoActivity);
            BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
            assertNotNull("no session stored", account);
            // The binding key is the provider name, a colon and the user id; for example,
            // facebook:123 maps to the new account's uid.
            assertEquals(Integer.valueOf(account.uid), server.state.snsBindings.get("facebook:" + userId));
            assertTrue(server.log.contains("POST account/sns_login"));
        } finally {
            // Cleared even when an assertion fails, so the id does not carry into another test in
            // the same JVM.
            System.clearProperty("facebook.user.id");
        }
    }

    @Test
    public void facebookEntryStaysHiddenWhenTheServerTurnsItOff() {
        ApiStubServer server = AppDriver.server();
        // A facebook_status of 1 is the value under which the entry must stay hidden; finally puts
        // 0 back.
        server.state.flags.put("facebook_status", "1");
        try {
            AppDriver.launch(SplashActivity.class, null);
            AppDriver.settle(2500);
            GuideLoginActivity guide = (GuideLoginActivity) AppDriver.follow();
            assertEquals(View.GONE, guide.findViewById(R.id.ll_tab).getVisibility());
            assertFalse(AppDriver.texts(guide).toString(), AppDriver.texts(guide).toString().contains("Facebook"));
        } finally {
            server.state.flags.put("facebook_status", "0");
        }
    }
}
