/*
 * Ignores its String argument and posts a DeferredActionRunnable with code 4 for the dialog onto
 * the UI thread.
 */
package app.ui

import com.luck.picture.lib.thread.PictureThreadUtils
import com.sollenix.salviaplus.ui.activity.DeferredActionRunnable
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog

class NewcomerDialogCloseHandler(private val dialog: NewcomerBenefitsDialog) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        PictureThreadUtils.runOnUiThread(DeferredActionRunnable(dialog, 4))
    }
}
