package jobs;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Test helpers: the server stand-in's release and campaign tables,
 * a guest login, and tapping a tab.
 */
public final class JobRoutes {
    /** The release the store holds (version/latest answers it to older builds). */
    public static final JsonObject latest = start.AppDriver.server().state.release;
    /** AppsFlyer campaign deep_link_value to its scene and page (af/link/event). */
    public static final Map<String, JsonObject> campaigns = start.AppDriver.server().state.campaigns;

    private JobRoutes() {
    }

    /** Logs in as a guest from the login chooser ("Try it now") and starts the main screen it opens. */
    public static com.sollenix.salviaplus.ui.activity.MainActivity mainAsGuest() {
        com.sollenix.salviaplus.ui.activity.GuideLoginActivity guide =
                start.AppDriver.launch(com.sollenix.salviaplus.ui.activity.GuideLoginActivity.class, null);
        guide.findViewById(com.sollenix.salviaplus.R.id.itv_like).performClick();
        start.AppDriver.settle(2000);
        return (com.sollenix.salviaplus.ui.activity.MainActivity) start.AppDriver.follow();
    }

    /** From the splash (which reads the server's switches), logs in as a guest and starts the main screen. */
    public static com.sollenix.salviaplus.ui.activity.MainActivity guestMain() {
        start.AppDriver.launch(com.sollenix.salviaplus.ui.activity.SplashActivity.class, null);
        start.AppDriver.settle(2500);
        start.AppDriver.follow().findViewById(com.sollenix.salviaplus.R.id.itv_like).performClick();
        start.AppDriver.settle(2000);
        return (com.sollenix.salviaplus.ui.activity.MainActivity) start.AppDriver.follow();
    }

    /** The paid question's answer opened its detail page (Flutter's questiondetail) for post `id`. */
    public static void assertQuestionDetailOpens(int id) {
        android.app.Activity detail = start.AppDriver.follow();
        detail = detail instanceof com.sollenix.salviaplus.flutter.FlutterNativeActivity ? detail : start.AppDriver.follow();
        org.junit.Assert.assertTrue(String.valueOf(detail), detail instanceof com.sollenix.salviaplus.flutter.FlutterNativeActivity);
        org.junit.Assert.assertEquals("questiondetail", detail.getIntent().getStringExtra("url"));
        org.junit.Assert.assertEquals(String.valueOf(id), ((java.util.HashMap<?, ?>) detail.getIntent().getSerializableExtra("url_param")).get("post_id"));
    }

    /** Follows the screens the app opens (the FlutterPageActivity trampoline first) to a Flutter page's container. */
    public static com.idlefish.flutterboost.containers.FlutterBoostActivity flutterPage() {
        android.app.Activity next = start.AppDriver.follow();
        for (int i = 0; i < 3 && next != null && !(next instanceof com.idlefish.flutterboost.containers.FlutterBoostActivity); i++) {
            next = start.AppDriver.follow();
        }
        org.junit.Assert.assertTrue(String.valueOf(next), next instanceof com.idlefish.flutterboost.containers.FlutterBoostActivity);
        return (com.idlefish.flutterboost.containers.FlutterBoostActivity) next;
    }

    /** Clicks the tab whose label is `label` (its nearest clickable or checkable ancestor); "[text]" is an image described so. */
    public static boolean tapTab(android.view.View view, String label) {
        if (view instanceof android.widget.TextView && label.contentEquals(((android.widget.TextView) view).getText())
                || view.getContentDescription() != null && label.equals("[" + view.getContentDescription() + "]")) {
            android.view.View target = view;
            while (target != null && !target.hasOnClickListeners() && !(target instanceof android.widget.Checkable)) {
                target = target.getParent() instanceof android.view.View ? (android.view.View) target.getParent() : null;
            }
            if (target != null) {
                target.performClick(); // false for a radio button, which has no click listener but is checked
            }
            return target != null;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (tapTab(((android.view.ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
