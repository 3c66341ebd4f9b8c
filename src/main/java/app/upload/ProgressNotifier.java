/*
 * A runnable that calls onStart on the tracker's listener; the constructor drops its string and
 * the progress fraction it is given.
 */
package app.upload;

public final class ProgressNotifier implements Runnable {
    public final ProgressTracker tracker;

    public ProgressNotifier(ProgressTracker progressTracker, String str, double d) {
        this.tracker = progressTracker;
    }

    @Override
    public final void run() {
        ProgressTracker progressTracker = this.tracker;
        progressTracker.listener.onStart();
    }
}
