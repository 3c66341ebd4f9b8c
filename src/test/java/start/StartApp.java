package start;

import android.app.Activity;
import android.content.Intent;

import com.sollenix.salviaplus.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app from its launcher, or from the screen named by
 * -Dscreen=<class> with -Dextras=key=value,key=value, follows each screen it opens and prints
 * what each one shows. -Dclick=<id name> taps that view on the first screen the app opens after the
 * start (e.g. itv_like, "Try it now" on the login chooser); a screen that tap starts for a result (e.g. a
 * sign-in screen) runs and its result goes back. -Dincoming=<IM accid>:<text> delivers an IM
 * message from that account once the app is signed in to IM; -Dtap=<text>;<text> taps the views
 * showing those texts in turn (a tab, a row; in a showing dialog first, whose texts are printed too;
 * "[label]" taps an image by its description). -Dallow=RECORD_AUDIO grants a permission;
 * -Dadvisor=2001:accept switches on that advisor's phone, which accepts (refuse, ring) a call;
 * -Dhome=true presses Home after the last screen and comes back to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("screen", "");
        Class<? extends Activity> first = name.isEmpty() ? SplashActivity.class
                : Class.forName(name.contains(".") ? name : "com.sollenix.salviaplus.ui.activity." + name)
                .asSubclass(Activity.class);
        Intent intent = new Intent();
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        System.out.println("server stand-in: " + AppDriver.server().baseUrl());
        // -Dallow=<permission>,...: the person answers "Allow" when the app asks for these.
        for (String permission : System.getProperty("allow", "").split(",")) {
            if (!permission.isEmpty()) {
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                        permission.contains(".") ? permission : "android.permission." + permission);
            }
        }
        // -Dadvisor=<uid>:accept|refuse|ring: that advisor's phone is on and answers calls so (J24).
        String advisor = System.getProperty("advisor", "");
        if (advisor.indexOf(':') > 0) {
            String answer = advisor.substring(advisor.indexOf(':') + 1);
            new jobs.AdvisorPhone(Integer.parseInt(advisor.substring(0, advisor.indexOf(':'))),
                    "ring".equals(answer) ? null : "accept".equals(answer));
        }
        Activity screen = AppDriver.launch(first, intent);
        int hops = Integer.parseInt(System.getProperty("hops", "3"));
        String click = System.getProperty("click", "");
        // -Dincoming=<IM accid>:<text>: a message from that IM account (e.g. u2001, an advisor) arrives
        // through the IM stand-in once the app has signed in to IM; the screen is printed again.
        String incoming = System.getProperty("incoming", "");
        java.util.List<String> taps = new java.util.ArrayList<>();
        for (String tap : System.getProperty("tap", "").split(";")) {
            if (!tap.isEmpty()) {
                taps.add(tap);
            }
        }
        for (int i = 0; screen != null && i <= hops; i++) {
            print(screen);
            AppDriver.settle(2500);
            if (incoming.indexOf(':') > 0 && com.netease.nimlib.session.LocalIm.get().account() != null) {
                System.out.println("-- IM message from " + incoming);
                com.netease.nimlib.session.LocalIm.get().receiveText(incoming.substring(0, incoming.indexOf(':')),
                        incoming.substring(incoming.indexOf(':') + 1));
                incoming = "";
                AppDriver.settle(1000);
                print(screen);
            }
            if (!click.isEmpty() && i == (name.isEmpty() ? 1 : 0)) {
                int id = screen.getResources().getIdentifier(click, "id", screen.getPackageName());
                // -Dtype=<id name>=<text>,... fills those fields first (e.g. a phone number).
                for (String field : System.getProperty("type", "").split(",")) {
                    int eq = field.indexOf('=');
                    if (eq > 0) {
                        int input = screen.getResources().getIdentifier(field.substring(0, eq), "id", screen.getPackageName());
                        ((android.widget.TextView) screen.findViewById(input)).setText(field.substring(eq + 1));
                    }
                }
                System.out.println("-- tap " + click);
                screen.findViewById(id).performClick();
                AppDriver.settle(2500);
                if (AppDriver.deliverResult(screen)) {
                    System.out.println("-- result of the screen it started for a result, handed back");
                }
            }
            // -Dtap=<text>;<text>: taps the views showing these texts in turn (e.g. a tab, then a
            // conversation row) on the first screen that shows the first of them.
            if (!taps.isEmpty() && tap(screen, taps.get(0))) {
                do {
                    System.out.println("-- tap \"" + taps.remove(0) + "\"");
                    AppDriver.settle(2500);
                } while (!taps.isEmpty() && tap(screen, taps.get(0)));
                if (org.robolectric.Shadows.shadowOf(screen.getApplication()).peekNextStartedActivity() == null) {
                    print(screen);
                }
            }
            Activity shown = screen;
            screen = AppDriver.follow();
            if (screen == null && !shown.isFinishing()) {
                // the last screen as it is now (e.g. a call that connected meanwhile)
                print(shown);
                // -Dhome=true: the person presses Home, then comes back to the app (J52).
                if (Boolean.getBoolean("home")) {
                    System.out.println("-- Home, then back to the app");
                    AppDriver.home();
                    AppDriver.returnTo(shown);
                    Intent next = org.robolectric.Shadows.shadowOf(shown.getApplication()).peekNextStartedActivity();
                    if (next != null && next.getComponent() != null) {
                        System.out.println("-- the app opens " + next.getComponent().getShortClassName() + " " + next.getExtras());
                    }
                }
            }
        }
        System.out.println("requests: " + AppDriver.server().log);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
        for (String text : AppDriver.texts(screen)) {
            System.out.println("   " + text);
        }
        android.app.Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("   -- dialog");
            for (String text : AppDriver.texts(dialog.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
        }
    }

    /** The dialog showing over the screens (e.g. the newcomer offer), or null. */
    private static android.app.Dialog dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the view showing this text in the showing dialog, else on the screen. */
    private static boolean tap(Activity screen, String text) {
        android.app.Dialog dialog = dialog();
        return dialog != null && jobs.JobRoutes.tapTab(dialog.getWindow().getDecorView(), text)
                || jobs.JobRoutes.tapTab(screen.getWindow().getDecorView(), text);
    }
}
