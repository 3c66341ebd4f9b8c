/*
 * Receives the two outcomes of a message dialog: cancel or confirm.
 */
package app.util;

public interface DialogCallback {
    void onCancel();

    void onConfirm();
}
