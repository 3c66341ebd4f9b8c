package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import start.AppDriver;

/** 1.5 s after the main screen starts, a newer release on the server shows the update prompt; Update opens the store. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @Test
    public void aNewerReleaseShowsTheUpdatePrompt() {
        // addProperty replaces an existing key, so the later version_code of 999999 overwrites
        // this setup's 0.
        JobRoutes.latest.addProperty("id", 7);
        JobRoutes.latest.addProperty("version_code", 0); // not newer than this build: no prompt
        JobRoutes.latest.addProperty("version_name", "9.1.0");
        JobRoutes.latest.addProperty("changes", "Faster readings");
        JobRoutes.latest.addProperty("url", "https://play.google.com/store/apps/details?id=com.sollenix.salviaplus");
        JobRoutes.latest.addProperty("show_popup", 1);
        JobRoutes.latest.addProperty("force_update", 0);
        JobRoutes.mainAsGuest();
        AppDriver.settle(1600); // the check is posted 1.5 s after start; its answer comes back during the next settle
        AppDriver.settle(1500);
        assertTrue(AppDriver.server().log.toString(), AppDriver.server().log.contains("GET version/latest"));
        // No showing dialog may hold a version_name view once the check has answered with an older
        // release.
        assertEquals(null, prompt());

        JobRoutes.latest.addProperty("version_code", 999999);
        // A second MainActivity, launched so its own delayed check runs against the raised
        // version_code.
        MainActivity main = AppDriver.launch(MainActivity.class, null);
        AppDriver.settle(1600);
        AppDriver.settle(1500);
        Dialog dialog = prompt();
        assertNotNull("no update prompt among " + ShadowDialog.getShownDialogs(), dialog);
        String name = ((TextView) dialog.findViewById(R.id.version_name)).getText().toString();
        String changes = ((TextView) dialog.findViewById(R.id.publish_version_tv)).getText().toString();
        // The name is shown with a "v" prefix, so "9.1.0" and "Faster readings" read as "v9.1.0
        // Faster readings".
        assertEquals("v9.1.0 Faster readings", name + " " + changes);
        // With force_update set to 0 here, the close button must be visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close_button).getVisibility());

        dialog.findViewById(R.id.update_button).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(store), store != null && String.valueOf(store.getData()).startsWith("market://details?id="));
        assertFalse(main.isFinishing());
    }

    /** The update prompt on screen, if any. */
    private static Dialog prompt() {
        // Returns the last showing dialog in ShadowDialog's list that holds a version_name view,
        // or null when none does. Dialogs from earlier screens that are still showing are counted
        // too.
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.version_name) != null) {
                dialog = shown;
            }
        }
        return dialog;
    }
}
