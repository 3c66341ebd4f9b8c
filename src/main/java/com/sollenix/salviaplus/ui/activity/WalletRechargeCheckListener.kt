/*
 * Maps the wallet radio group's checked button to a tab. One button ID logs a recharge_gift_show
 * analytics event and switches to tab 0, a second switches to tab 1, and any other ID is ignored.
 */
package com.sollenix.salviaplus.ui.activity

import android.widget.RadioGroup
import com.google.firebase.analytics.FirebaseAnalytics

class WalletRechargeCheckListener(val activity: WalletActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == 2131297177) {
            FirebaseAnalytics.getInstance(this.activity).logEvent("recharge_gift_show", null)
            this.activity.switchTab(0)
        } else if (checkedId == 2131297178) {
            this.activity.switchTab(1)
        }
    }
}
