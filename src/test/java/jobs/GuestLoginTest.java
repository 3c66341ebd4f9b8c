package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/** "Try it" logs in by device id and opens MainActivity; the stored session then goes from the splash to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    @Test
    public void guestLoginKeepsTheSessionAndOpensTheMainScreen() {
        ApiStubServer server = AppDriver.server();
        GuideLoginActivity guide = AppDriver.launch(GuideLoginActivity.class, null);
        guide.findViewById(R.id.itv_like).performClick();
        AppDriver.settle(2000);

        Activity next = AppDriver.follow();
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        // the session kept is the one the server made for this device
        assertNotNull(account);
        assertEquals(account, server.state.accountsByDevice.get(account.udid));

        SplashActivity splash = AppDriver.launch(SplashActivity.class, null);
        AppDriver.settle(2500);
        Activity main = AppDriver.follow();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
    }
}
