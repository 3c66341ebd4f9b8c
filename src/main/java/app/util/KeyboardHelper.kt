/*
 * Hides the soft keyboard for a chat activity's text field.
 */
package app.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.sollenix.salviaplus.ui.activity.NewImChatActivity

class KeyboardHelper {

    companion object {
        /**
         * This lazily built instance is thread-safe through synchronization; hideKeyboard does not
         * use it.
         */
        val instance: Lazy<KeyboardHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KeyboardHelper() }
        fun hideKeyboard(activity: NewImChatActivity, editText: EditText?) {
            // A null field means there is no window token to use, so the call returns without
            // doing anything.
            if (editText == null) {
                return
            }
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                editText.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

}
