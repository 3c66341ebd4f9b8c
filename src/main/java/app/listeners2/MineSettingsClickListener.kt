package app.listeners2

import android.view.View
import app.util.AppUtils
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.ui.activity.NewImChatActivity
import com.sollenix.salviaplus.ui.fragment.MineFragment

/**
 * Mine tab entries. Kind 0 (support) opens the customer-service chat; kind 1 (help) opens the help
 * page by deep link.
 */
class MineSettingsClickListener(val fragment: MineFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = fragment.activity ?: return
        when (kind) {
            0 -> NewImChatActivity.startServiceChat(activity, MyApplication.getInstance().userToken, "mine")
            1 -> AppUtils.openDeepLink(activity, activity.getString(2131886882) + "://help?intent={}")
        }
    }
}
