package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.NewImChatActivity;
import com.sollenix.salviaplus.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util.SessionStore;
import start.AppDriver;

/**
 * A campaign link the app is opened with is reported (af/link/event) and its page opened; a
 * pending "uri" handed to the splash opens on the main screen. An IM push's tap opens its chat.
 * Each arrives through the splash while the app runs on its main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void campaignLinkAndPendingUriOpenTheirPages() {
        JsonObject campaign = new JsonObject();
        campaign.addProperty("scene", 3);
        campaign.addProperty("scene_uri", "salviaplus://userquestion?intent={}");
        JobRoutes.campaigns.put("spring_tarot", campaign);
        MainActivity running = JobRoutes.mainAsGuest();
        started();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://salviaplus.onelink.me/x1?deep_link_value=spring_tarot"));
        AppDriver.launch(SplashActivity.class, link);
        AppDriver.settle(2500);
        Activity main = AppDriver.follow();
        assertTrue(String.valueOf(main), main instanceof MainActivity && main != running);
        AppDriver.settle(1000);
        assertTrue(AppDriver.server().log.toString(), AppDriver.server().log.contains("POST af/link/event"));
        assertEquals("", SessionStore.getDeepLinkValue());
        List<String> opened = started();
        assertTrue(opened.toString(), opened.contains("salviaplus://userquestion?intent={}"));

        Intent pending = new Intent().putExtra("uri", "salviaplus://coupon?intent={}");
        AppDriver.launch(SplashActivity.class, pending);
        AppDriver.settle(2500);
        assertTrue(AppDriver.follow() instanceof MainActivity);
        AppDriver.settle(500);
        opened = started();
        assertEquals(opened.toString(), 1, java.util.Collections.frequency(opened, "salviaplus://coupon?intent={}"));
    }

    @Test
    public void imPushTapOpensItsChat() {
        JobRoutes.mainAsGuest();
        AppDriver.settle(2000);
        started();
        // NIM's notification of an IM message opens the launcher screen with the message's push payload
        AppDriver.launch(SplashActivity.class, new Intent().putExtra("pushPayload", "{\"sessionid\":\"u2001\"}"));
        AppDriver.settle(2500);
        assertTrue(AppDriver.follow() instanceof MainActivity);
        AppDriver.settle(2000);
        Activity chat = AppDriver.follow();
        assertTrue(String.valueOf(chat), chat instanceof NewImChatActivity);
        assertEquals("u2001", chat.getIntent().getStringExtra("SessionId"));
        assertEquals(List.of(), started());
    }

    /** The links of the screens opened since the last call. */
    private static List<String> started() {
        List<String> out = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            out.add(String.valueOf(next.getData()));
        }
        return out;
    }
}
