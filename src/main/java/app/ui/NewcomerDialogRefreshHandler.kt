/*
 * Ignores its String argument and posts a DeferredTaskRunnable with code 2 for the dialog onto the
 * UI thread.
 */
package app.ui

import app.listeners2.DeferredTaskRunnable
import com.luck.picture.lib.thread.PictureThreadUtils
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog

class NewcomerDialogRefreshHandler(private val dialog: NewcomerBenefitsDialog) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        PictureThreadUtils.runOnUiThread(DeferredTaskRunnable(dialog, 2))
    }
}
