package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import start.AppDriver;

/** J37: Me > link Google runs Google sign-in; the stand-in cancels, so the failure message shows and nothing is bound. */
@RunWith(RobolectricTestRunner.class)
public class GoogleBindTest {

    @Test
    public void cancelledSignInShowsTheFailureAndBindsNothing() {
        MainActivity main = JobRoutes.mainAsGuest();
        JobRoutes.tapTab(main.getWindow().getDecorView(), "Me");
        AppDriver.settle(1000);

        android.view.View bind = main.findViewById(R.id.bindLayout);
        assertNotNull("no bind entry on Me", bind);
        bind.performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no Google sign-in started", signIn);
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        AppDriver.settle(500);

        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(String.valueOf(toast), toast != null && toast.startsWith("Google sign in failed"));
        assertFalse(AppDriver.server().log.contains("POST account/bind_sns"));
    }
}
