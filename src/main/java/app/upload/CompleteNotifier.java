/*
 * A runnable that calls onComplete on the tracker's listener when it runs on the main thread.
 */
package app.upload;

public final class CompleteNotifier implements Runnable {
    public final ProgressTracker tracker;

    /**
     * Only the tracker is kept; the string and both long counts are accepted and dropped.
     */
    public CompleteNotifier(ProgressTracker progressTracker, String str, long j, long j2) {
        this.tracker = progressTracker;
    }

    @Override
    public final void run() {
        ProgressTracker progressTracker = this.tracker;
        ((CompletableListener) progressTracker.listener).onComplete();
    }
}
