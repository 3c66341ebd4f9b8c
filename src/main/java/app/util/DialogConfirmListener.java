/*
 * Click listener for a dialog's confirm button that closes the dialog and then reports the
 * confirm.
 */
package app.util;

import android.view.View;

import app.ui.MessageDialog;

public final class DialogConfirmListener implements View.OnClickListener {
    public final MessageDialog dialog;
    public final DialogCallback callback;

    public DialogConfirmListener(MessageDialog messageDialog, DialogCallback buttonCallback) {
        this.dialog = messageDialog;
        this.callback = buttonCallback;
    }

    @Override
    public final void onClick(View view) {
        MessageDialog messageDialog = this.dialog;
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closed.
        messageDialog.dismiss();
        this.callback.onConfirm();
    }
}
