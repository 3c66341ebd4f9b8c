package app.listeners2

import android.view.View
import app.util.AppUtils
import com.sollenix.salviaplus.ui.fragment.HomeFragment

/**
 * Home title bar icons. Kind 0 (search) opens the advisor search page, kind 1 (help) the user's
 * questions page, both by deep link.
 */
class HomeDebugClickListener(val fragment: HomeFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = fragment.activity ?: return
        val scheme = activity.getString(2131886882)
        when (kind) {
            0 -> AppUtils.openDeepLink(activity, "$scheme://search?intent={}")
            1 -> AppUtils.openDeepLink(activity, "$scheme://userquestion?intent={}")
        }
    }
}
