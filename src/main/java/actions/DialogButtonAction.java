package actions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import dialog.AlertDialogBuilder;

/**
 * A button of a dialog made by an AlertDialogBuilder: pressing it closes that dialog. kind tells
 * which screen's button it is.
 */
public final class DialogButtonAction implements DialogInterface.OnClickListener, View.OnClickListener {
    public final AlertDialogBuilder.AlertDialogBuilderInner builder;
    public final int kind;

    public DialogButtonAction(AlertDialogBuilder.AlertDialogBuilderInner builder, int kind) {
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = builder.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
