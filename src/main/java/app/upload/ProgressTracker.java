/*
 * Filters upload progress reports and posts them to a listener on the main thread. updateProgress
 * drops invalid, repeated or backward values and anything above 95% of a known total, then calls
 * notifyProgress, which posts a CompleteNotifier when the listener is a CompletableListener or
 * otherwise a ProgressNotifier when the total is positive.
 */
package app.upload;

import android.os.Handler;
import android.os.Looper;

public final class ProgressTracker {
    /** The listener is told on the main thread. */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final DialogPositiveListener listener;
    public long lastReportedBytes;
    /**
     * Stays -1 until the first report with a positive total sets it; after that it is never
     * recomputed.
     */
    public long thresholdBytes;

    public ProgressTracker(DialogPositiveListener dialogPositiveListener) {
        this.listener = dialogPositiveListener;
        this.thresholdBytes = -1L;
        this.lastReportedBytes = 0L;
    }

    public final void notifyProgress(long j, long j2, String str) {
        DialogPositiveListener dialogPositiveListener = this.listener;
        if (dialogPositiveListener == null) {
            return;
        }
        if (dialogPositiveListener instanceof CompletableListener) {
            // A CompletableListener gets a completion notice for every progress report that passes
            // the filter.
            MAIN.post(new CompleteNotifier(this, str, j, j2));
        } else if (j2 <= 0) {
        } else {
            MAIN.post(new ProgressNotifier(this, str, ((double) j) / j2));
        }
    }

    public final void updateProgress(long j, long j2, String str) {
        if (this.listener == null || j < 0 || j2 > 0 && j > j2) {
            return;
        }
        if (j2 > 0) {
            // progress is only reported up to 95% of the total size
            synchronized (this) {
                if (this.thresholdBytes < 0) {
                    // Example: a total of 1000 gives a threshold of 950, so a report of 960 is
                    // dropped while 900 passes.
                    this.thresholdBytes = (long) (j2 * 0.95d);
                }
            }
            if (j > this.thresholdBytes) {
                return;
            }
        }
        synchronized (this) {
            // Only strictly increasing values pass; a second report of 500 after 500 is dropped.
            if (j <= this.lastReportedBytes) {
                return;
            }
            this.lastReportedBytes = j;
        }
        notifyProgress(j, j2, str);
    }
}
