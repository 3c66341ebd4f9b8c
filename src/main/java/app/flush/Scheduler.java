package app.flush;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The Facebook SDK's ANR detector (DispatchAdapter's default kind): task, run on executor every
 * 500 ms, logs this app's processes the system reports as not responding; counter counts its runs.
 */
public final class Scheduler {
    private static final String TAG = "ANRDetector";

    public static int counter;
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    public static final Runnable task = () -> {
        counter++;
        ActivityManager am = (ActivityManager) com.facebook.FacebookSdk.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.ProcessErrorStateInfo> errors = am == null ? null : am.getProcessesInErrorState();
        if (errors == null) {
            return;
        }
        for (ActivityManager.ProcessErrorStateInfo info : errors) {
            if (info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && info.uid == android.os.Process.myUid()) {
                Log.w(TAG, "not responding: " + info.shortMsg);
            }
        }
    };

    private Scheduler() {
    }
}
