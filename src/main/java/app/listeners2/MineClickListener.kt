package app.listeners2

import android.view.View
import app.util.AppUtils
import com.sollenix.salviaplus.ui.fragment.MineFragment

/**
 * Mine tab entries. Kind 0 (settings) opens the settings page, kind 1 (the coupon banner) the
 * coupon list; both are pages reached by deep link.
 */
class MineClickListener(val fragment: MineFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = fragment.activity ?: return
        val scheme = activity.getString(2131886882)
        when (kind) {
            0 -> AppUtils.openDeepLink(activity, "$scheme://setting?intent={}")
            1 -> AppUtils.openDeepLink(activity, "$scheme://coupon?intent={}")
        }
    }
}
