package app.listeners2

import android.view.View
import app.util.FirstRechargeBanner
import app.util.SessionStore
import com.sollenix.salviaplus.api.resp.FirstChargeResp
import com.sollenix.salviaplus.ui.fragment.MineFragment

/**
 * Mine tab callbacks. Kind 1 receives the first-charge offer (FirstChargeFetcher) and shows its
 * banner on the guest card; kind 0 observes "updateWalletLayout" and refreshes the tab.
 */
class MineChargeCallback(val fragment: MineFragment, val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val activity = fragment.activity ?: return
        if (activity.isFinishing) return
        when (kind) {
            0 -> fragment.refreshViews()
            1 -> {
                val response = value as FirstChargeResp
                SessionStore.setFirstCharge(response.isRecharge)
                val rechargeAct = response.rechargeAct
                // Only an open offer (status 0) shows the banner; otherwise the card is hidden.
                if (rechargeAct == null || rechargeAct.first_recharge_status != 0) {
                    fragment.resetGuestViews()
                    return
                }
                fragment.guestIcon.visibility = View.VISIBLE
                fragment.guestCard.visibility = View.VISIBLE
                FirstRechargeBanner.instance.loadFirstRecharge(
                    activity, "minefirst", fragment.guestIcon, fragment.guestCard, false,
                    fragment.childFragmentManager
                )
            }
        }
    }
}
