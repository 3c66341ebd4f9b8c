package app.listeners2

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import com.sollenix.salviaplus.ui.activity.MainActivity
import com.sollenix.salviaplus.ui.activity.MainClickHandler
import com.sollenix.salviaplus.ui.activity.NativePageActivity

/**
 * Entries that need no screen of their own, found through the clicked view. Kind 0 (Home's
 * language label) switches the app language as Main's language menu does; kind 1 (Mine's debug
 * entry) opens the native test page.
 */
class SettingsClickListener(val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        var context = v.context
        while (context !is Activity && context is ContextWrapper) {
            context = context.baseContext
        }
        val activity = context as? Activity ?: return
        when (kind) {
            // The label picks the other language (tabMode 0 is en_US, 1 is es_MX).
            0 -> if (activity is MainActivity) {
                activity.tabMode = if ("en_US" == app.util.SessionStore.getLocaleLanguage()) 1 else 0
                MainClickHandler(activity, 1).onClick(v)
            }
            1 -> activity.startActivity(Intent(activity, NativePageActivity::class.java))
        }
    }
}
