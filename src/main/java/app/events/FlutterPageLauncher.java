/*
 * Opens a Flutter page described by RouteOptions in a new container activity, started from the
 * activity ActivityHolder currently tracks. The container attaches to the cached default
 * FlutterBoost engine and keeps that engine when the activity is destroyed. It uses a transparent
 * background and receives the page name as "url" and the arguments as "url_param".
 */
package app.events;

import android.app.Activity;
import android.content.Intent;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.sollenix.salviaplus.flutter.FlutterDialogActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.HashMap;
import java.util.Map;

import app.bridge.RouteLauncher;
import app.bridge.RouteOptions;
import app.common.DisplayUtils;
import app.util.ActivityHolder;

public final class FlutterPageLauncher implements RouteLauncher {
    public final void launch(RouteOptions options) {
        String str = options.pageName;
        // Pages whose name contains "dialog" open in the dialog container
        Class cls = !str.contains("dialog") ? FlutterBoostActivity.class : FlutterDialogActivity.class;
        FlutterActivityLaunchConfigs.BackgroundMode backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.transparent;
        Map map = options.arguments;
        // Arguments are passed as a HashMap; any other Map type is copied into one.
        HashMap params = map instanceof HashMap ? (HashMap) map : new HashMap(map);
        // Requires a tracked current activity: the weak reference set in
        // ActivityLifecycleTracker.onActivityCreated must still hold an activity.
        Activity activity = ActivityHolder.INSTANCE.currentActivity.get();
        Intent putExtra = new Intent(activity, cls).putExtra("cached_engine_id", "flutter_boost_default_engine").putExtra("destroy_engine_with_activity", false).putExtra("background_mode", backgroundMode.name()).putExtra("url", str).putExtra("url_param", params);
        String str2 = options.uniqueId;
        // Without a caller-supplied id, one is derived from the page name by
        // DisplayUtils.createUniqueId.
        if (str2 == null) str2 = DisplayUtils.createUniqueId(str);
        activity.startActivity(putExtra.putExtra("unique_id", str2));
    }
}
