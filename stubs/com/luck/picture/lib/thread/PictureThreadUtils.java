// Stand-in for PictureSelector's PictureThreadUtils: runs a task on the main thread.
package com.luck.picture.lib.thread;

import android.os.Handler;
import android.os.Looper;

public final class PictureThreadUtils {

    private PictureThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
