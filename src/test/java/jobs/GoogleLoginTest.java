/*
 * Runs Google sign-in from the login chooser with the account's email set through a system
 * property, then checks the session, account and binding on the stub server. The second test
 * creates an account, marks it expert on the server, and signs in again. It then expects the
 * blocked dialog, no new screen, and a button that still starts a sign-in once the dialog closes.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity;
import com.sollenix.salviaplus.ui.activity.PerfectUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/** Google sign-in on the login chooser logs in by account/sns_login; a new account goes on to complete its profile, an advisor's is refused. */
@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {

    @Test
    public void newGoogleAccountIsCreatedAndAskedForItsProfile() {
        // a Google account the server stand-in has not seen yet
        System.setProperty("google.email", "j3." + System.nanoTime() + "@gmail.com");
        // A nanoTime email is unknown to the server, so sign-in must create the account.
        try {
            ApiStubServer server = AppDriver.server();
            GuideLoginActivity guide = AppDriver.launch(GuideLoginActivity.class, null);
            assertTrue("agreement not ticked", guide.findViewById(R.id.iv_facebook).isSelected());
            guide.findViewById(R.id.ll_agreement).performClick();
            assertTrue("no Google sign-in started", AppDriver.deliverResult(guide));

            Activity next = AppDriver.follow();
            assertTrue(String.valueOf(next), next instanceof PerfectUserInfoActivity);
            BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
            assertNotNull("no session stored", account);
            assertEquals("Stand-in User", account.nickname);
            assertTrue(server.state.snsBindings.containsValue(account.uid));
            assertTrue(server.log.contains("POST account/sns_login"));
        } finally {
            // Cleared in finally, so the email does not reach later tests.
            System.clearProperty("google.email");
        }
    }

    @Test
    public void advisorAccountIsRefused() {
        // This email is also unique per run, so the first sign-in below makes a fresh account that
        // is then marked expert.
        System.setProperty("google.email", "j3.advisor." + System.nanoTime() + "@gmail.com");
        try {
            GuideLoginActivity first = AppDriver.launch(GuideLoginActivity.class, null);
            first.findViewById(R.id.ll_agreement).performClick();
            AppDriver.deliverResult(first);
            AppDriver.follow();
            // The expert flag is set on the server's record after the first login, so only the
            // second sign-in meets it.
            AppDriver.server().state.byToken(SessionStore.getUserAccountInfo().getToken()).expert = true;

            GuideLoginActivity guide = AppDriver.launch(GuideLoginActivity.class, null);
            guide.findViewById(R.id.ll_agreement).performClick();
            assertTrue(AppDriver.deliverResult(guide));
            assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains(guide.getString(R.string.expert_login_blocked)));
            // A null from follow means the refusal left the app on the chooser.
            assertNull("a screen opened", AppDriver.follow());
            ShadowDialog.getLatestDialog().dismiss();
            guide.findViewById(R.id.ll_agreement).performClick();
            // After the dialog is dismissed, tapping again must still start a sign-in.
            assertTrue("the sign-in button stays dead", AppDriver.deliverResult(guide));
        } finally {
            System.clearProperty("google.email");
        }
    }
}
