/*
 * Checks that a ringing call can be minimised and then comes back. A voice deep link opens the
 * call screen, which rings a fake advisor phone and stores its channel in
 * MyApplication.voiceRequire. Minimising returns to MainActivity. When the app goes to the
 * background and then returns to the foreground, a home_refesh event is posted and the call screen
 * is started again with the stored channel, account and name.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.sollenix.salviaplus.MyApplication;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.VoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.util.AppUtils;
import bus.EventBus;
import start.AppDriver;

/**
 * A call still ringing, minimised to the main screen; the app goes to the background and
 * comes back, and the pending call's screen is opened again from MyApplication.voiceRequire.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingCallTest {

    @Test
    public void pendingCallReopensOnReturnToTheForeground() {
        MainActivity main = JobRoutes.mainAsGuest();
        // Robolectric reports permissions as denied unless they are granted, and the call screen
        // needs audio recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The advisor uid, 2004, must match the uid in the deep link's JSON, so that this phone is
        // the one that rings.
        AdvisorPhone advisor = new AdvisorPhone(2004, null);
        // The JSON goes into a query parameter, so it is URL-encoded as UTF-8.
        AppUtils.openDeepLink(main, "salviaplus://voice?intent=" + URLEncoder.encode(
                "{\"uid\":\"2004\",\"unitprice\":149,\"name\":\"Sage Omar\"}", StandardCharsets.UTF_8));
        VoiceActivity call = (VoiceActivity) AppDriver.follow();
        AppDriver.settle(1500);
        assertNotNull("the advisor's phone rings", advisor.received);
        String channel = call.getChannelName();
        assertEquals(channel, MyApplication.getInstance().voiceRequire.getChannelName());

        call.findViewById(R.id.voice_minimize).performClick();
        AppDriver.settle(300);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A one-element array lets the lambda record the value, because it can only capture
        // effectively final locals.
        Object[] refreshed = new Object[1];
        androidx.lifecycle.Observer<Object> homeRefresh = value -> refreshed[0] = value;
        EventBus.observe("home_refesh", homeRefresh);
        AppDriver.home();
        AppDriver.returnTo(main);
        // The observer is removed before the checks, so it only sees events from the trip to the
        // background and back.
        EventBus.removeObserver("home_refesh", homeRefresh);
        assertEquals("home_refesh", refreshed[0]);
        Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceActivity.class.getName(), reopened.getComponent().getClassName());
        // The reopened screen must carry the same channel as the first call, and the account and
        // name from the deep link.
        assertEquals(channel, reopened.getStringExtra("channelName"));
        assertEquals("2004", reopened.getStringExtra("account"));
        assertEquals("Sage Omar", reopened.getStringExtra("name"));
        advisor.off();
    }
}
