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
 * -Dadvisor=2001:accept switches on that advisor's phone, which accepts (refuse, ring) a call
 * (mute, block: bans each viewer who comes into the advisor's live room);
 * -Dhome=true presses Home after the last screen and comes back to the app;
 * -Dflutter=<key>:<json> has the first Flutter page shown send that event to native (e.g. remove_user:{"id":"2001"}),
 * -Dflutter=push:<activity> has it push that native screen, which then goes back with its result to the page;
 * -Dflutter=result:<json> has it answer with that result map and close (e.g. the pay dialog's
 * result:{"status":"success","post_id":"7","bg_url":""}), the map going back to the screen that opened it.
 * -Djs=<method>:<json>;... has the page on the first web screen shown call the app's oiwvjsbridge so (e.g.
 * -Dscreen=WebBrowserActivity -Dextras=url=file:///work/main/src/test/resources/web/bridge.html -Djs='getUser:{}'),
 * printing each answer the app loads back into the page.
 * -Dhold=<id name> long-presses that view on the first screen that has it (image_content, a picture in the
 * full-screen gallery; what the app saves goes to a MediaStore stand-in, printed at the end with the last toast).
 * -Dpush=<title>|<content>|<uri> delivers that FCM data message once the app settles on its last screen, prints
 * the notification and taps it (e.g. -Dpush='Your answer is ready|Madame Iris answered|sampleapp://questiondetail').
 * -Dguest=true signs in as a guest before the -Dscreen opens, and an -Dincoming message arrives then (
 * -Dscreen=ClearRecordActivity, whose opener is a Flutter page).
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
        // -Dadvisor=<uid>:accept|refuse|ring: that advisor's phone is on and answers calls so;
        // mute|block: in their live room the advisor bans each viewer who comes in.
        String advisor = System.getProperty("advisor", "");
        if (advisor.indexOf(':') > 0) {
            String answer = advisor.substring(advisor.indexOf(':') + 1);
            boolean ban = "mute".equals(answer) || "block".equals(answer);
            jobs.AdvisorPhone phone = new jobs.AdvisorPhone(Integer.parseInt(advisor.substring(0, advisor.indexOf(':'))),
                    ban || "ring".equals(answer) ? null : "accept".equals(answer));
            if (ban) {
                phone.banViewers(answer);
            }
        }
        // -Dguest=true: signed in as a guest ("Try it now") before the -Dscreen opens; an -Dincoming
        // message then arrives before it opens.
        String message = System.getProperty("incoming", "");
        if (Boolean.getBoolean("guest")) {
            jobs.JobRoutes.mainAsGuest();
            for (int i = 0; i < 40 && com.netease.nimlib.session.LocalIm.get().account() == null; i++) {
                AppDriver.settle(250);
            }
            if (message.indexOf(':') > 0) {
                System.out.println("-- IM message from " + message);
                com.netease.nimlib.session.LocalIm.get().receiveText(message.substring(0, message.indexOf(':')), message.substring(message.indexOf(':') + 1));
                System.clearProperty("incoming");
            }
        }
        Activity screen = AppDriver.launch(first, intent);
        int hops = Integer.parseInt(System.getProperty("hops", "3"));
        String click = System.getProperty("click", "");
        // -Dincoming=<IM accid>:<text>: a message from that IM account (e.g. u2001, an advisor) arrives
        // through the IM stand-in once the app has signed in to IM; the screen is printed again.
        String incoming = System.getProperty("incoming", "");
        String flutter = System.getProperty("flutter", "");
        String js = System.getProperty("js", "");
        String hold = System.getProperty("hold", "");
        if (!hold.isEmpty()) {
            MediaStoreStandIn.install();
        }
        String[] push = System.getProperty("push", "").split("\\|", 3);
        java.util.List<String> taps = new java.util.ArrayList<>();
        for (String tap : System.getProperty("tap", "").split(";")) {
            if (!tap.isEmpty()) {
                taps.add(tap);
            }
        }
        for (int i = 0; screen != null && i <= hops; i++) {
            print(screen);
            AppDriver.settle(2500);
            if (!flutter.isEmpty() && screen instanceof com.idlefish.flutterboost.containers.FlutterBoostActivity) {
                flutter(screen, flutter);
                flutter = "";
            }
            if (!js.isEmpty() && screen instanceof com.sollenix.salviaplus.ui.activity.BaseJSActivity) {
                js(screen, js);
                js = "";
            }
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
            // -Dhold=<id name>: the person long-presses that view (a picture in the gallery).
            android.view.View held = hold.isEmpty() ? null
                    : screen.findViewById(screen.getResources().getIdentifier(hold, "id", screen.getPackageName()));
            if (held != null) {
                System.out.println("-- long press " + hold);
                held.performLongClick();
                hold = "";
                AppDriver.settle(1500);
                print(screen);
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
                // -Dhome=true: the person presses Home, then comes back to the app.
                if (Boolean.getBoolean("home")) {
                    System.out.println("-- Home, then back to the app");
                    AppDriver.home();
                    AppDriver.returnTo(shown);
                    Intent next = org.robolectric.Shadows.shadowOf(shown.getApplication()).peekNextStartedActivity();
                    if (next != null && next.getComponent() != null) {
                        System.out.println("-- the app opens " + next.getComponent().getShortClassName() + " " + next.getExtras());
                    }
                }
                // -Dpush=<title>|<content>|<uri>: a push arrives; its notification is tapped.
                if (push.length == 3) {
                    System.out.println("-- push " + java.util.Arrays.asList(push));
                    for (android.app.Notification shownNote : AppDriver.push(java.util.Map.of("title", push[0], "content", push[1], "uri", push[2]))) {
                        System.out.println("   notification on channel \"" + shownNote.getChannelId() + "\": "
                                + shownNote.extras.getString(android.app.Notification.EXTRA_TITLE) + " / "
                                + shownNote.extras.getString(android.app.Notification.EXTRA_TEXT));
                        System.out.println("-- tap the notification: " + org.robolectric.Shadows.shadowOf(shownNote.contentIntent).getSavedIntent().getData());
                        shownNote.contentIntent.send();
                    }
                    push = new String[0];
                    hops = Math.max(hops, i + 2);
                    screen = AppDriver.follow();
                }
            }
        }
        if (!System.getProperty("hold", "").isEmpty()) {
            System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "; gallery: " + MediaStoreStandIn.files());
        }
        System.out.println("requests: " + AppDriver.server().log);
    }

    /** The page calls each bridge method named in `calls` (<method>:<json>;...) with its URL-encoded JSON, as a page does. */
    private static void js(Activity screen, String calls) throws Exception {
        android.webkit.WebView page = ((com.sollenix.salviaplus.ui.activity.BaseJSActivity) screen).webView;
        Object bridge = org.robolectric.Shadows.shadowOf(page).getJavascriptInterface("oiwvjsbridge");
        for (String call : calls.split(";")) {
            System.out.println("-- the page calls oiwvjsbridge." + call);
            bridge.getClass().getMethod(call.substring(0, call.indexOf(':')), String.class)
                    .invoke(bridge, java.net.URLEncoder.encode(call.substring(call.indexOf(':') + 1), "UTF-8"));
            AppDriver.settle(1500);
            System.out.println("   answer: " + org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
        }
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
        for (String text : AppDriver.texts(screen)) {
            System.out.println("   " + text);
        }
        if (screen instanceof com.idlefish.flutterboost.containers.FlutterBoostActivity) {
            System.out.println("   page arguments: " + ((com.idlefish.flutterboost.containers.FlutterBoostActivity) screen).getUrlParams());
        }
        android.app.Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("   -- dialog");
            for (String text : AppDriver.texts(dialog.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
        }
    }

    /** -Dflutter: the Flutter page on screen sends an event to native, pushes a native screen or answers. */
    private static void flutter(Activity page, String option) throws Exception {
        String key = option.substring(0, option.indexOf(':'));
        String rest = option.substring(option.indexOf(':') + 1);
        if (key.equals("push")) {
            System.out.println("-- the Flutter page pushes " + rest);
            com.idlefish.flutterboost.FlutterBoost.instance().pushNativeRoute(rest, null);
            Activity pushed = AppDriver.follow();
            print(pushed);
            System.out.println("-- back");
            pushed.finish();
            org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(page);
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
                    org.robolectric.Shadows.shadowOf(pushed).getResultCode(), org.robolectric.Shadows.shadowOf(pushed).getResultIntent());
            System.out.println("   the Flutter page got " + ((com.idlefish.flutterboost.containers.FlutterBoostActivity) page).getPage());
            return;
        }
        org.json.JSONObject json = new org.json.JSONObject(rest);
        java.util.Map<String, Object> args = new java.util.HashMap<>();
        for (java.util.Iterator<String> names = json.keys(); names.hasNext(); ) {
            String name = names.next();
            args.put(name, json.get(name));
        }
        if (key.equals("result")) {
            System.out.println("-- the Flutter page answers and closes: " + args);
            ((com.idlefish.flutterboost.containers.FlutterBoostActivity) page).finishContainer(args);
            AppDriver.handBack(page);
            return;
        }
        System.out.println("-- Flutter event " + key + " " + args);
        com.idlefish.flutterboost.FlutterBoost.instance().sendEventToNative(key, args);
        AppDriver.settle(1000);
        System.out.println("   Firebase events: " + com.google.firebase.analytics.FirebaseAnalytics.getInstance(page).getLoggedEvents()
                + ", AppsFlyer: " + com.appsflyer.AppsFlyerLib.getInstance().getLoggedEvents());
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
