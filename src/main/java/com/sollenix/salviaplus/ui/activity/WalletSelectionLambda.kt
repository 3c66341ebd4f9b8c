/*
 * When invoked, selects wallet tab 1, applies that tab's visibility, and fetches the diamond list
 * for the current payType unless it is 1.
 */
package com.sollenix.salviaplus.ui.activity

class WalletSelectionLambda(
    private val activity: WalletActivity
) : (String) -> Unit {

    override fun invoke(paymentMethodName: String) {

        activity.selectedTab = 1

        WalletActivity.applyTabVisibility(activity, 1)

        if (activity.payType != 1) {

            activity.fetchDiamondList(activity.payType)
        }
    }
}
