/*
 * Dismisses the activity's loading dialog and ignores the Boolean it receives.
 */
package com.sollenix.salviaplus.ui.activity

class FailRechargeDismissLambda(
    private val activity: FailRechargeListActivity
) : Function1<Boolean, Unit> {

    override fun invoke(ignored: Boolean) {
        activity.dismissLoadingDialog()
    }
}
