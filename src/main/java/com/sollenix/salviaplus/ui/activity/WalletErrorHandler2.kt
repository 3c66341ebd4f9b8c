/*
 * Ignores the incoming text and shows a fixed string-resource message on the wallet activity.
 */
package com.sollenix.salviaplus.ui.activity

class WalletErrorHandler2(
    private val activity: WalletActivity
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        val activity = this.activity
        val string = activity.getString(2131886277)
        activity.showMessage(string)
    }
}
