/*
 * Click listener that dismisses the given dialog. Index 0, 1 or any other value leads to the same
 * dismiss.
 */
package app.util

import android.app.Dialog
import android.view.View

class DialogDismissListener(
    private val dialog: Dialog,
    private val index: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> dialog.dismiss()
            1 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
