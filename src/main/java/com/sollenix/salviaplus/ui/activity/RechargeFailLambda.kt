/*
 * Ignores its string argument, closes the loading dialog and reloads the failed recharge list.
 */
package com.sollenix.salviaplus.ui.activity

class RechargeFailLambda(
    private val activity: FailRechargeListActivity,
) : Function1<String, Unit> {

    override fun invoke(s: String) {
        activity.dismissLoadingDialog()
        activity.loadFailRecharges()
    }
}
