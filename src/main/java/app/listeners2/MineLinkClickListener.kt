package app.listeners2

import android.content.Intent
import android.view.View
import app.util.AppUtils
import com.sollenix.salviaplus.ui.activity.WalletActivity
import com.sollenix.salviaplus.ui.fragment.MineFragment

/**
 * Mine tab entries. Kind 0 opens the wallet (the balance is reloaded when it closes); kind 1 opens
 * the feedback page by deep link.
 */
class MineLinkClickListener(val fragment: MineFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = fragment.activity ?: return
        when (kind) {
            0 -> {
                val intent = Intent(activity, WalletActivity::class.java)
                intent.putExtra("r", "mine")
                fragment.walletResultLauncher.launch(intent)
            }
            1 -> AppUtils.openDeepLink(activity, activity.getString(2131886882) + "://feedback?intent={}")
        }
    }
}
