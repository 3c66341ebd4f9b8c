/*
 * Click listener that closes the given dialog first and then notifies the confirm listener,
 * whatever the mode value.
 */
package app.util

import android.app.Dialog
import android.view.View

class DialogDismissListener2(private val dialog: Dialog, private val listener: ConfirmListener, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                dialog.dismiss()
                listener.onConfirm()
            }
            else -> {
                dialog.dismiss()
                listener.onConfirm()
            }
        }
    }
}
