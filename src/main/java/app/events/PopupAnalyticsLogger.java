/*
 * Logs one fixed Firebase Analytics event per call, chosen by the action given at construction: 0
 * logs "ask_tovivo_click", 1 logs "personal_home_recharge_show" (the same name HomeAnalyticsLogger
 * logs for its action 0), and any other value logs "calendar_popup_show".
 */
package app.events;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollenix.salviaplus.MyApplication;

import java.util.Map;

import app.bridge.MapEventHandler;

public final class PopupAnalyticsLogger implements MapEventHandler {
    /**
     * Fixed at construction, so one instance always logs the same event.
     */
    public final int action;
    public final FirebaseAnalytics analytics;

    public PopupAnalyticsLogger(FirebaseAnalytics firebaseAnalytics, int i) {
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
                firebaseAnalytics.logEvent("ask_tovivo_click", null);
                return;
            case 1:
                MyApplication myApplication2 = MyApplication.instance;
                firebaseAnalytics.logEvent("personal_home_recharge_show", null);
                return;
            default:
                MyApplication myApplication3 = MyApplication.instance;
                firebaseAnalytics.logEvent("calendar_popup_show", null);
                return;
        }
    }
}
