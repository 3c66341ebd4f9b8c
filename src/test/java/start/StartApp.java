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
 * start (e.g. itv_like, "Try it now" on the login chooser).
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
        Activity screen = AppDriver.launch(first, intent);
        int hops = Integer.parseInt(System.getProperty("hops", "3"));
        String click = System.getProperty("click", "");
        for (int i = 0; screen != null && i <= hops; i++) {
            print(screen);
            AppDriver.settle(2500);
            if (!click.isEmpty() && i == (name.isEmpty() ? 1 : 0)) {
                int id = screen.getResources().getIdentifier(click, "id", screen.getPackageName());
                System.out.println("-- tap " + click);
                screen.findViewById(id).performClick();
                AppDriver.settle(2500);
            }
            screen = AppDriver.follow();
        }
        System.out.println("requests: " + AppDriver.server().log);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
        for (String text : AppDriver.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
