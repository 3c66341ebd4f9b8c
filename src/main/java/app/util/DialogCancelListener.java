/*
 * Click listener for a dialog's cancel button that closes the dialog and then reports the cancel.
 */
package app.util;

import android.view.View;

import app.ui.MessageDialog;

public final class DialogCancelListener implements View.OnClickListener {
    public final MessageDialog dialog;
    public final DialogCallback callback;

    public DialogCancelListener(MessageDialog messageDialog, DialogCallback buttonCallback) {
        this.dialog = messageDialog;
        this.callback = buttonCallback;
    }

    @Override
    public final void onClick(View view) {
        MessageDialog messageDialog = this.dialog;
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closed.
        messageDialog.dismiss();
        this.callback.onCancel();
    }
}
