/*
 * Posts a DialogActionTask with code 29 onto the UI thread, passing along the dialog and the
 * received string.
 */
package app.ui

import app.tasks.DialogActionTask
import com.luck.picture.lib.thread.PictureThreadUtils
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog

class NewcomerDialogStringHandler(private val dialog: NewcomerBenefitsDialog) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        PictureThreadUtils.runOnUiThread(DialogActionTask(dialog, 29, p1))
    }
}
