/*
 * Switches a review area into editing. A click hides one container, shows the editor and its
 * counter, fills in the given text and raises the keyboard. Each view is optional, and a null one
 * is skipped.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

class EditTextSwitchListener(
    private val unsendContainer: RelativeLayout?,
    private val contentContainer: RelativeLayout?,
    private val charCountView: TextView?,
    private val editTextView: EditText?,
    private val reviewText: String,
    private val charCountLabel: TextView?,
    activity: FragmentActivity
) : View.OnClickListener {
    private val activity: Activity = activity

    override fun onClick(v: View?) {
        unsendContainer?.visibility = View.GONE
        contentContainer?.visibility = View.VISIBLE
        charCountView?.visibility = View.VISIBLE
        editTextView?.setText(reviewText)
        editTextView?.setSelection(reviewText.length)
        // The caret and the counter both use the text length: for a reviewText of "Great" the
        // caret lands at 5 and the label reads "5/300".
        charCountLabel?.setText(reviewText.length.toString().trim() + "/300")
        editTextView?.requestFocus()
        val keyBoardManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyBoardManager.showSoftInput(editTextView, InputMethodManager.SHOW_IMPLICIT)
    }

}
