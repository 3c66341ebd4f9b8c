package app.listeners2

import android.view.View
import app.util.AppUtils
import com.sollenix.salviaplus.ui.fragment.MineFragment

/**
 * Mine tab entries for the user's records, each a page reached by deep link: kind 0 the recently
 * viewed advisors, 1 the orders, 2 the favourites.
 */
class MineServiceClickListener(val fragment: MineFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = fragment.activity ?: return
        val page = when (kind) {
            0 -> "history"
            1 -> "order"
            2 -> "collection"
            else -> return
        }
        AppUtils.openDeepLink(activity, activity.getString(2131886882) + "://" + page + "?intent={}")
    }
}
