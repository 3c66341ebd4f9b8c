package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiStubServer;

/**
 * Drives the app under Robolectric as a person would: starts screens, lets the main looper and
 * the background requests run, follows the screen each one opens, and reads what a screen shows.
 */
public final class AppDriver {
    private static ApiStubServer server;

    private AppDriver() {
    }

    /** The server stand-in on a free loopback port; ApiConfig.baseUrl points at it. */
    public static synchronized ApiStubServer server() {
        if (server == null) {
            try {
                server = ApiStubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.baseUrl", server.baseUrl());
            api.ApiConfig.baseUrl = server.baseUrl();
        }
        return server;
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        server();
        closeEarlierTests();
        Intent start = intent == null ? new Intent() : intent;
        start.setClass(RuntimeEnvironment.getApplication(), screen);
        ActivityController<T> controller = Robolectric.buildActivity(screen, start).setup();
        launched.add(controller);
        settle(300);
        return controller.get();
    }

    /**
     * The Home button: every screen launched in this test that is started stops, and a finished
     * one is destroyed, as Android does when the app goes to the background.
     */
    public static void home() {
        for (ActivityController<?> controller : launched) {
            androidx.test.runner.lifecycle.Stage stage = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
                    .getInstance().getLifecycleStageOf(controller.get());
            if (stage == androidx.test.runner.lifecycle.Stage.RESUMED) {
                controller.pause();
            }
            if (stage == androidx.test.runner.lifecycle.Stage.RESUMED || stage == androidx.test.runner.lifecycle.Stage.PAUSED
                    || stage == androidx.test.runner.lifecycle.Stage.STARTED || stage == androidx.test.runner.lifecycle.Stage.RESTARTED) {
                controller.stop();
            }
            if (controller.get().isFinishing() && stage != androidx.test.runner.lifecycle.Stage.DESTROYED) {
                controller.destroy();
            }
        }
        settle(300);
    }

    /** Back to the app (its task from the recent apps): `top`, stopped by home(), starts again. */
    public static void returnTo(Activity top) {
        for (ActivityController<?> controller : launched) {
            if (controller.get() == top) {
                controller.restart().resume();
            }
        }
        settle(300);
    }

    /** The screens launched since the application was made, and that application. */
    private static final List<ActivityController<?>> launched = new ArrayList<>();
    private static android.app.Application launchedIn;

    /**
     * Robolectric makes a new application for each test but leaves the screens of earlier tests
     * running, still subscribed to the app's process-wide event bus (e.g. log_out). They are
     * closed when a test launches its first screen.
     */
    private static void closeEarlierTests() {
        if (launchedIn == RuntimeEnvironment.getApplication()) {
            return;
        }
        for (ActivityController<?> earlier : launched) {
            try {
                earlier.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that can't close cleanly in the new application is left as it is
            }
        }
        launched.clear();
        launchedIn = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper for up to `millis` of real time so that answers from the server reach
     * the screen, then runs what was posted with a delay up to `millis` of looper time.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen the app asked to open last, started; null when it opened none. */
    public static Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            // a link started as a bare VIEW intent opens the screen whose intent filter takes it (the intent the app
            // started stays as it was, as Robolectric keeps it to hand a result back)
            next = new Intent(next).setComponent(next.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity running = runningSingleTask(screen, next);
            return running != null ? running : launch(screen, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A screen the manifest makes singleTask or singleInstance, already running: Android brings it
     * back and hands it the intent (onNewIntent) instead of making another, unless the intent clears
     * its task. Null otherwise.
     */
    private static Activity runningSingleTask(Class<? extends Activity> screen, Intent intent) {
        int mode;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
        if (mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK && mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            return null;
        }
        for (ActivityController<?> controller : launched) {
            Activity activity = controller.get();
            if (activity.getClass() == screen && !activity.isFinishing() && !activity.isDestroyed()) {
                controller.newIntent(intent);
                settle(300);
                return activity;
            }
        }
        return null;
    }

    /**
     * Runs the screen `caller` last started for a result (e.g. a sign-in screen), and hands the
     * result that screen set back to `caller`; false when `caller` started none.
     */
    public static boolean deliverResult(Activity caller) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        if (started == null || started.requestCode < 0 || started.intent.getComponent() == null) {
            return false;
        }
        if (started.intent.filterEquals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            Class<? extends Activity> screen = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opened = Robolectric.buildActivity(screen, started.intent).setup().get();
            settle(300);
            shadowOf(caller).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle(2000);
        return true;
    }

    /**
     * `closed` has finished: as Android does, its result goes to the screen under it, which started
     * it for a result, and on down while that screen closes in turn (FlutterPageActivity passes a
     * Flutter page's result on to its opener).
     */
    public static void handBack(Activity closed) {
        Activity under = null;
        for (ActivityController<?> controller : launched) {
            if (controller.get() == closed) {
                break;
            }
            under = controller.get().isFinishing() ? under : controller.get();
        }
        if (under != null) {
            try {
                shadowOf(under).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
            } catch (NullPointerException resolved) {
                // a link follow() resolved through its intent filter: the app asked for it without the screen's name
                shadowOf(under).receiveResult(new Intent(closed.getIntent()).setComponent(null),
                        shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
            }
            settle(500);
            if (under.isFinishing()) {
                handBack(under);
            }
        }
    }

    /**
     * A push: FCM hands a data message (e.g. title, content, uri) to the app's messaging
     * service, which runs as Android runs a started service. Returns the notifications showing then.
     */
    public static List<android.app.Notification> push(java.util.Map<String, String> data) {
        Intent intent = com.google.firebase.messaging.FirebaseMessagingService.deliveryIntent(RuntimeEnvironment.getApplication(), data);
        try {
            Class<? extends android.app.Service> service = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Service.class);
            Robolectric.buildService(service, intent).create().startCommand(0, 1).destroy();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle(300);
        return shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The texts a person sees on the screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a person sees in this view (e.g. a dialog's window), top to bottom. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint(); // an empty field shows its hint
            }
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        } else if (view.getContentDescription() != null) {
            out.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
