/*
 * Applies a first-charge response to the chat toolbar. It stores the recharge flag in
 * SessionStore. Then it either shows the toolbar card and disposes the first-recharge banner, or
 * loads that banner into the toolbar image and card.
 */
package com.sollenix.salviaplus.ui.activity

import android.view.View
import com.sollenix.salviaplus.api.resp.FirstChargeResp
import app.util.FirstRechargeBanner
import app.util.SessionStore

class FirstChargeCallback2(
    private val activity: NewImChatActivity
) : (FirstChargeResp) -> Unit {

    override fun invoke(response: FirstChargeResp) {
        SessionStore.setFirstCharge(response.isRecharge)
        val rechargeAct = response.rechargeAct
        // Only a present rechargeAct with first_recharge_status 0 loads the banner. A missing one
        // or any other status takes this early return.
        if (rechargeAct == null || rechargeAct.first_recharge_status != 0) {
            activity.binding.toolbarBinding.card.visibility = View.VISIBLE
            FirstRechargeBanner.instance.dispose()
            return
        }

        FirstRechargeBanner.instance.loadFirstRecharge(
            activity,
            "chatfirst",
            activity.binding.toolbarBinding.image,
            activity.binding.toolbarBinding.card,
            false,
            activity.supportFragmentManager
        )
    }
}
