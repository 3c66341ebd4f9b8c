/*
 * Logs analytics events, and the target given at construction means different things depending on
 * the action. For actions 0, 1 and 2, the target must be a FirebaseAnalytics instance, and one
 * fixed event is logged. For any other action, the target must be the MyApplication. It is then
 * used as context to log an add-to-wishlist event to both AppsFlyer and Firebase Analytics.
 */
package app.events;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollenix.salviaplus.MyApplication;

import java.util.Map;

import app.bridge.MapEventHandler;

public final class WishlistEventLogger implements MapEventHandler {
    public final int action;
    /**
     * Typed as Object because it holds either a FirebaseAnalytics or a MyApplication; the wrong
     * type for the action fails with a ClassCastException when handle runs.
     */
    public final Object target;

    public WishlistEventLogger(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void handle(Map map) {
        int i = action;
        Object obj = this.target;
        switch (i) {
            case 0:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) obj;
                MyApplication myApplication = MyApplication.instance;
                firebaseAnalytics.logEvent("question_tochat_show", null);
                return;
            case 1:
                FirebaseAnalytics firebaseAnalytics2 = (FirebaseAnalytics) obj;
                MyApplication myApplication2 = MyApplication.instance;
                firebaseAnalytics2.logEvent("personal_home_call_click", null);
                return;
            case 2:
                FirebaseAnalytics firebaseAnalytics3 = (FirebaseAnalytics) obj;
                MyApplication myApplication3 = MyApplication.instance;
                firebaseAnalytics3.logEvent("calendar_quit_click", null);
                return;
            default:
                MyApplication myApplication4 = (MyApplication) obj;
                MyApplication myApplication5 = MyApplication.instance;
                myApplication4.getClass();
                AppsFlyerLib.getInstance().logEvent(myApplication4, "af_add_to_wishlist", null);
                // The Firebase instance here is fetched from the application context, not taken
                // from the field.
                FirebaseAnalytics.getInstance(myApplication4).logEvent("add_to_wishlist", null);
                return;
        }
    }
}
