/*
 * After payment success, shows a message, sets RESULT_OK, reloads the balance and the diamond list
 * for the current payType, and records pay_success.
 */
package com.sollenix.salviaplus.ui.activity

class WalletPaySuccessCallback(
    private val activity: WalletActivity
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        val activity = this.activity
        val string = activity.getString(2131886943)
        activity.showMessage(string)
        activity.setResult(-1)
        activity.getWalletBalance()
        activity.fetchDiamondList(activity.payType)
        activity.submitRecord("pay_success", "google_pay")
    }
}
