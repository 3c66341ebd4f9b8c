/*
 * Runs a round trip through FlutterBoost. Opening orders from the Me tab shows a
 * FlutterBoostActivity with url "order", and pushNativeRoute starts NativePageActivity on top of
 * it. Robolectric does not deliver activity results itself, so the test passes the sample page's
 * result back to the Flutter page by hand. It then checks the values the page recorded.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.NativePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import start.AppDriver;

/** A Flutter page pushes the sample native page, which goes back with its msg, bool and int to the page. */
@RunWith(RobolectricTestRunner.class)
public class NativePageTest {

    @Test
    public void nativePageReturnsItsResultToTheFlutterPage() {
        MainActivity main = JobRoutes.mainAsGuest();
        JobRoutes.tapTab(main.getWindow().getDecorView(), "Me");
        AppDriver.settle(1000);
        main.findViewById(R.id.orderLayout).performClick();
        AppDriver.settle(500);
        FlutterBoostActivity orders = JobRoutes.flutterPage();
        assertEquals("order", orders.getUrl());

        FlutterBoost.instance().pushNativeRoute("NativePageActivity", null);
        NativePageActivity sample = (NativePageActivity) AppDriver.follow();
        assertTrue(AppDriver.texts(sample).contains(sample.getString(R.string.native_pop)));
        sample.finish();
        // Takes the request the Flutter page started for a result and passes it the sample page's
        // result code and intent through receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(orders).getNextStartedActivityForResult();
        shadowOf(orders).receiveResult(started.intent, shadowOf(sample).getResultCode(), shadowOf(sample).getResultIntent());

        // The page records each result as a map; index 0 is the only one delivered here.
        Map<String, Object> result = orders.getPage().results.get(0);
        assertEquals(Activity.RESULT_OK, result.get("resultCode"));
        assertEquals("This message is from NativePageActivity!!!", result.get("msg"));
        assertEquals(true, result.get("bool"));
        assertEquals(666, result.get("int"));
    }
}
