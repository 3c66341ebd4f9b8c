package dialogs;

import android.app.Dialog;

/**
 * Something that holds the dialog it shows, so a click elsewhere can close it.
 */
public interface DialogHolder {
    Dialog getDialog();
}
