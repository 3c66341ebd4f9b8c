/*
 * Confirm-button handler for a dialog: blank text in the field shows a message dialog and leaves
 * the dialog open; otherwise the dialog is dismissed and the listener confirmed.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import app.ui.MessageDialog
import com.sollenix.salviaplus.R

class EmptyInputClickListener internal constructor(private val input: EditText,
                                                   private val context: Activity,
                                                   private val dialog: Dialog,
                                                   private val listener: ConfirmListener) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Trimming makes whitespace-only text count as blank.
        if (input.text.toString().trim().isEmpty()) {
            val message = context.resources.getString(R.string.input_name)
            MessageDialog(context, message).show()
        } else {
            dialog.dismiss()
            listener.onConfirm()
        }
    }
}
