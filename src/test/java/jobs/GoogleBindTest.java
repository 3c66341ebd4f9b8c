/*
 * Opens the Me tab as a guest and taps the bind entry. Then it checks that the Google sign-in
 * result makes the app post account/bind_sns, that the stub server binds an account to the guest's
 * uid, and that the entry hides afterwards.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.SessionStore;
import server.BackendState;
import start.AppDriver;

/** Me > link Google runs Google sign-in (the stand-in's account) and binds it to the guest account (account/bind_sns). */
@RunWith(RobolectricTestRunner.class)
public class GoogleBindTest {

    @Test
    public void signedInGoogleAccountIsBoundToTheGuest() {
        MainActivity main = JobRoutes.mainAsGuest();
        JobRoutes.tapTab(main.getWindow().getDecorView(), "Me");
        AppDriver.settle(1000);

        View bind = main.findViewById(R.id.bindLayout);
        assertNotNull("no bind entry on Me", bind);
        bind.performClick();
        // A false result is reported as no sign-in having started.
        assertTrue("no Google sign-in started", AppDriver.deliverResult(main));

        BackendState.Account guest = AppDriver.server().state.byToken(SessionStore.getUserAccountInfo().getToken());
        assertTrue(AppDriver.server().log.contains("POST account/bind_sns"));
        // Only the uid side of the binding is checked, whatever its key.
        assertTrue(AppDriver.server().state.snsBindings.containsValue(guest.uid));
        assertEquals("bind entry still shown", View.GONE, bind.getVisibility());
    }
}
