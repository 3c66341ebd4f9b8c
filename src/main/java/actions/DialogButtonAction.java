package actions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.sollenix.salviaplus.ui.activity.NewImChatActivity;
import com.sollenix.salviaplus.ui.activity.VoiceGoToChatActivity;

import dialog.AlertDialogBuilder;

/**
 * A button of a dialog made by an AlertDialogBuilder: pressing it closes that dialog. kind tells
 * which screen's button it is; 11 (VoiceGoToChatActivity's OK) first opens the chat with the
 * peer's IM accid, when it has arrived.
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
        if (kind == 11 && builder.context instanceof VoiceGoToChatActivity) {
            VoiceGoToChatActivity activity = (VoiceGoToChatActivity) builder.context;
            if (!TextUtils.isEmpty(activity.accid)) {
                NewImChatActivity.Launcher.startChat(activity, activity.accid, "voicegotochat");
            }
        }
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
