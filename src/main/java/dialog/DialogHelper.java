package dialog;

import android.app.Dialog;

/**
 * The dialog an owner currently shows, and the button callback of the app's dialogs.
 */
public class DialogHelper {
    public Dialog dialog;

    /** Something that owns a DialogHelper. */
    public interface Holder {
        DialogHelper getHelper();
    }

    /** A dialog button was pressed; which is the button (DialogInterface.BUTTON_*) or item index. */
    public interface OnButtonClickListener {
        void onAction(int which);
    }
}
