package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.flutter.FlutterNativeActivity;
import com.sollenix.salviaplus.ui.activity.LogoutActivity;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Collections;

import start.AppDriver;

/**
 * A link the app opens reaches its Flutter page (route and arguments) in the FlutterBoost container, a Me entry
 * opens its page, and a Flutter page's pushes open a native screen and another Flutter page.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterPageTest {

    @Test
    public void linksAndMeEntriesOpenTheirFlutterPages() throws Exception {
        // with the app running, a link handed to the splash (e.g. by a notification) opens on the main screen
        JobRoutes.mainAsGuest();
        String link = "salviaplus://questiondetail?intent=" + URLEncoder.encode("{\"post_id\":\"7\"}", "utf-8") + "&r=push";
        AppDriver.launch(SplashActivity.class, new Intent().putExtra("uri", link));
        AppDriver.settle(2500);
        MainActivity main = (MainActivity) AppDriver.follow();
        AppDriver.settle(1000);
        FlutterBoostActivity detail = JobRoutes.flutterPage();
        assertTrue(detail instanceof FlutterNativeActivity);
        assertEquals("questiondetail", detail.getPage().url);
        assertEquals("7", detail.getPage().params.get("post_id"));
        assertEquals("push", detail.getPage().params.get("r"));
        assertTrue(AppDriver.texts(detail).contains("questiondetail"));

        JobRoutes.tapTab(main.getWindow().getDecorView(), "Me");
        AppDriver.settle(1000);
        main.findViewById(R.id.settingsLayout).performClick();
        AppDriver.settle(500);
        FlutterBoostActivity settings = JobRoutes.flutterPage();
        assertEquals("setting", settings.getPage().url);

        // the settings page pushes a Flutter page of its own, and that one the native logout screen
        FlutterBoost.instance().pushFlutterRoute("sendquestion", Collections.singletonMap("type", "love"));
        FlutterBoostActivity ask = (FlutterBoostActivity) AppDriver.follow();
        assertEquals("sendquestion love", ask.getPage().url + " " + ask.getPage().params.get("type"));
        FlutterBoost.instance().pushNativeRoute("LogoutActivity", null);
        assertTrue(AppDriver.follow() instanceof LogoutActivity);
    }
}
