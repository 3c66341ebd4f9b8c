/*
 * Handles a tap on a diamond package in the wallet. It records the position and logs add-to-cart
 * events to AppsFlyer and Firebase. It then submits a prepay record and starts the purchase for
 * the current pay type.
 */
package com.sollenix.salviaplus.ui.activity

import app.adapter.DiamondAdapter
import android.view.View
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics

class DiamondItemClickListener(
    private val activity: WalletActivity
) : DiamondAdapter.OnItemClickListener {

    override fun onItemClick(position: Int, itemView: View) {
        activity.lastPosition = position
        val price = activity.diamonds[position].price.toString()
        activity.setTipsVisible(false)
        AppsFlyerLib.getInstance().logEvent(activity, "af_add_to_cart", null)
        FirebaseAnalytics.getInstance(activity).logEvent("add_to_cart", null)
        activity.submitRecord("prepay", activity.storeName)

        val payType = activity.payType
        // Pay type 1 looks up product details by the item's product_id. Every other pay type
        // submits a recharge with the item's price as text.
        if (1 == payType) {
            val productPosition = activity.lastPosition
            if (productPosition > -1) {
                activity.loadProductDetails(activity.diamonds[productPosition].product_id)
            }
        } else {
            activity.submitRecharge(payType, price, activity.pageSource)
        }
    }
}
