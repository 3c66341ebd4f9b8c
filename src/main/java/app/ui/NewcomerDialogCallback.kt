/*
 * Ignores its String argument and posts a CallbackRunnable with code 27 for the dialog onto the UI
 * thread.
 */
package app.ui

import androidx.activity.CallbackRunnable
import com.luck.picture.lib.thread.PictureThreadUtils
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog

class NewcomerDialogCallback(private val dialog: NewcomerBenefitsDialog) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        PictureThreadUtils.runOnUiThread(CallbackRunnable(dialog, 27))
    }
}
