package app.events;

import android.app.Activity;
import android.content.Intent;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.sollenix.salviaplus.flutter.FlutterDialogActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.HashMap;
import java.util.Map;

import app.bridge.ActivityTracker;
import app.bridge.RouteLauncher;
import app.bridge.RouteOptions;
import app.common.DisplayUtils;

public final class FlutterPageLauncher implements RouteLauncher {
    public final void launch(RouteOptions options) {
        String str = options.pageName;
        // Pages whose name contains "dialog" open in the dialog container
        Class cls = !str.contains("dialog") ? FlutterBoostActivity.class : FlutterDialogActivity.class;
        // The page opens over a transparent background.
        FlutterActivityLaunchConfigs.BackgroundMode backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.transparent;
        FlutterBoostActivity.a_2 builder = new FlutterBoostActivity.a_2(cls);
        builder.c = backgroundMode.name();
        // The shared cached engine is kept alive when this page's activity is destroyed.
        builder.b = false;
        builder.f = options.uniqueId;
        builder.d = str;
        Map map = options.arguments;
        // The arguments go into the intent as a Serializable extra, so a plain Map is copied into
        // a HashMap.
        builder.e = map instanceof HashMap ? (HashMap) map : new HashMap(map);
        ActivityTracker tracker = ActivityTracker.Holder.INSTANCE;
        Activity activity = tracker.currentActivity;
        Intent putExtra = new Intent(activity, builder.a).putExtra("cached_engine_id", "flutter_boost_default_engine").putExtra("destroy_engine_with_activity", builder.b).putExtra("background_mode", builder.c).putExtra("url", builder.d).putExtra("url_param", builder.e);
        String str2 = builder.f;
        // Without a uniqueId, one is built from the page name.
        if (str2 == null) str2 = DisplayUtils.createUniqueId(builder.d);
        activity.startActivity(putExtra.putExtra("unique_id", str2));
    }
}
