/*
 * Shows the recharge-failed message on every call; the passed message text is not used.
 */
package com.sollenix.salviaplus.ui.activity

import com.sollenix.salviaplus.R

class WalletMessageCallback(
    private val activity: WalletActivity
) : (String) -> Unit {

    override fun invoke(message: String) {
        activity.showMessage(activity.getString(R.string.recharge_failed))
    }
}
