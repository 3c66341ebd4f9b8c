/*
 * Launches the splash with no session and checks that it finishes into the login chooser, which
 * must show the app_base1 string among its texts. It then finds the forum/auditing/status request
 * in the stub server's log and checks its OI-APIVER header. Last, it checks that the
 * FlutterSharePrefs preferences hold APP_INIT set to 1.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sollenix.salviaplus.ui.activity.GuideLoginActivity;
import com.sollenix.salviaplus.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiStubServer;
import start.AppDriver;

/** The splash reads the flags, writes the Flutter headers and hands on to the login chooser. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOnToTheLoginChooserWithoutASession() {
        ApiStubServer server = AppDriver.server();
        SplashActivity splash = AppDriver.launch(SplashActivity.class, null);
        // Gives the splash time to make its requests and start the next screen before the checks
        // below.
        AppDriver.settle(2500);

        assertTrue(splash.isFinishing());
        Activity next = AppDriver.follow();
        assertTrue(String.valueOf(next), next instanceof GuideLoginActivity);
        String shown = String.join("|", AppDriver.texts(next));
        assertTrue(shown, shown.contains(next.getString(com.sollenix.salviaplus.R.string.app_base1)));

        assertTrue(server.log.contains("GET forum/auditing/status"));
        // server.log and server.requests are read at the same index, so the log entry at position
        // i is taken to be request i.
        ApiStubServer.Request flags = server.requests.get(server.log.indexOf("GET forum/auditing/status"));
        assertEquals("58", flags.header("OI-APIVER"));
        SharedPreferences flutter = RuntimeEnvironment.getApplication()
                .getSharedPreferences("FlutterSharePrefs", Context.MODE_PRIVATE);
        assertEquals(1, flutter.getInt("APP_INIT", 0));
    }
}
