/*
 * Checks a remark typed into a dialog. When it is long enough, the keyboard is hidden and the text
 * goes to DispatchHandler.sendLiveMark with the type key and the dialog.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.sollenix.salviaplus.R
import unnamed.DispatchHandler

class InputConfirmListener(
    private val editText: EditText?,
    activity: FragmentActivity,
    private val typeKey: Int,
    private val dialogRef: Dialog,
    private val handler: DispatchHandler
) : View.OnClickListener {
    private val activity: Activity = activity

    override fun onClick(v: View?) {
        val trimmedText = editText?.text.toString().trim()
        // Input that is blank or only spaces is ignored without feedback. "ab" shows a toast,
        // while " abc " is sent as "abc".
        if (trimmedText.isEmpty()) {
            return
        }
        if (trimmedText.length < 3) {
            Toast.makeText(activity, activity.resources.getString(R.string.live_remark_length_msg), Toast.LENGTH_SHORT).show()
            return
        }
        editText?.let { AppUtils.hideKeyboard(activity, it) }
        handler.sendLiveMark(typeKey, trimmedText, dialogRef)
    }

}
