package app.upload;

/**
 * Upload progress listener that ProgressTracker reports to. A plain listener gets onStart on the
 * main thread for each forwarded progress step; a CompletableListener gets onComplete instead.
 */
public interface DialogPositiveListener {
    void onStart();
}
