/*
 * A progress listener that can also be told when an upload has finished.
 */
package app.upload;

public interface CompletableListener extends DialogPositiveListener {
    void onComplete();
}
