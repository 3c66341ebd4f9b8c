/*
 * Logs Firebase Analytics events selected by the action given at construction. Action 0 and any
 * value above 1 log fixed event names. Action 1 logs an event whose name is read from the map. For
 * action 1, the map's "alias", when present, is sent as a "type" parameter built by
 * StringUtils.bundleOf.
 */
package app.events;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollenix.salviaplus.MyApplication;

import java.util.Map;

import app.bridge.MapEventHandler;
import unnamed.StringUtils;

public final class NamedEventLogger implements MapEventHandler {
    public final int action;
    public final FirebaseAnalytics analytics;

    public NamedEventLogger(FirebaseAnalytics firebaseAnalytics, int i) {
        this.action = i;
        this.analytics = firebaseAnalytics;
    }

    @Override
    public final void handle(Map map) {
        int i = action;
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        switch (i) {
            case 0:
                MyApplication myApplication = MyApplication.instance;
                firebaseAnalytics.logEvent("ask_tovivo_show", null);
                return;
            case 1:
                MyApplication myApplication2 = MyApplication.instance;
                // A missing or null "name" skips logging; for example, {name: "x", alias: "y"}
                // logs "x" with type y, and {name: "x"} logs "x" with no parameters.
                if (map.containsKey("name") && map.get("name") != null) {
                    String str = (String) map.get("name");
                    // Both values are cast to String, so a non-string name or alias fails with a
                    // ClassCastException.
                    if (map.containsKey("alias") && map.get("alias") != null) {
                        String str2 = (String) map.get("alias");
                        if (str2 != null) {
                            Bundle bundle = StringUtils.bundleOf("type", str2);
                            if (str != null) {
                                firebaseAnalytics.logEvent(str, bundle);
                            }
                        }
                    } else if (str != null) {
                        firebaseAnalytics.logEvent(str, null);
                    }
                }
                return;
            default:
                MyApplication myApplication3 = MyApplication.instance;
                firebaseAnalytics.logEvent("calendar_open_click", null);
                return;
        }
    }
}
