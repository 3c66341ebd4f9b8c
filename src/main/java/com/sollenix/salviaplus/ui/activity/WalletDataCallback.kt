/*
 * Stores loaded product details, a map from product id to ProductDetails, on the wallet activity.
 * On tab 1 it gives the map to the diamond adapter and refreshes the list. Otherwise, in gift mode
 * 1, it shows the price of pendingProductId. For the mainfirst, quzifirst, minefirst and chatfirst
 * sources it also fires trackAddToCart once per first load.
 */
package com.sollenix.salviaplus.ui.activity

import com.android.billingclient.api.ProductDetails
import app.util.AppUtils
import com.sollenix.salviaplus.R

class WalletDataCallback(private val activity: WalletActivity) : (Any?) -> Unit {
    override fun invoke(product: Any?) {
        val detailsMap = product as java.util.HashMap<String, ProductDetails>
        activity.skuDetailsMap = detailsMap
        if (activity.selectedTab == 1) {
            if (activity.diamondAdapter != null) activity.diamondAdapter!!.priceMap = detailsMap
            if (activity.diamondAdapter != null) activity.diamondAdapter!!.notifyDataSetChanged()
        } else if (activity.giftMode == 1) {
            val productDetails = activity.skuDetailsMap!![activity.pendingProductId]
            var price = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice
            // trimTrailingZeros runs only when a formatted price was found for pendingProductId.
            if (price != null) price = AppUtils.trimTrailingZeros(price)
            activity.binding.priceText.text = String.format(activity.getString(R.string.gift_detail_account_purchases_need_amount), price)
            if (activity.pageSource.contains("mainfirst") || activity.pageSource.contains("quzifirst") || activity.pageSource.contains("minefirst") || activity.pageSource.contains("chatfirst")) {
                if (activity.firstLoad) {
                    // firstLoad is cleared before tracking, so later refreshes do not track again.
                    activity.firstLoad = false
                    activity.trackAddToCart()
                }
            }
        }
    }
}
