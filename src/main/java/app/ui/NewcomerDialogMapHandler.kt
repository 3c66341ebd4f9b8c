/*
 * Posts DialogTask kind 0 with the received map onto the UI thread, where it sets the dialog's
 * product price.
 */
package app.ui

import com.luck.picture.lib.thread.PictureThreadUtils
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog

class NewcomerDialogMapHandler(private val dialog: NewcomerBenefitsDialog) : Function1<HashMap<*, *>, Unit> {
    override fun invoke(p1: HashMap<*, *>) {
        PictureThreadUtils.runOnUiThread(DialogTask(0, p1, dialog))
    }
}
