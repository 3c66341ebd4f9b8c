/*
 * Logs one fixed Firebase Analytics event per call, chosen by the action given at construction: 0
 * logs "personal_home_recharge_show", 1 logs "personal_home_show", and any other value logs
 * "Question_tochat". No parameters are sent and the map is not read.
 */
package app.events;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollenix.salviaplus.MyApplication;

import java.util.Map;

import app.bridge.MapEventHandler;

public final class HomeAnalyticsLogger implements MapEventHandler {
    /**
     * Fixed at construction, so one instance always logs the same event.
     */
    public final int action;
    public final FirebaseAnalytics analytics;

    public HomeAnalyticsLogger(FirebaseAnalytics firebaseAnalytics, int i) {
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
                firebaseAnalytics.logEvent("personal_home_recharge_show", null);
                return;
            case 1:
                MyApplication myApplication2 = MyApplication.instance;
                firebaseAnalytics.logEvent("personal_home_show", null);
                return;
            default:
                MyApplication myApplication3 = MyApplication.instance;
                firebaseAnalytics.logEvent("Question_tochat", null);
                return;
        }
    }
}
