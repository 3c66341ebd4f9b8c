/*
 * Ignores the message and reloads all products through requestAllProducts.
 */
package com.sollenix.salviaplus.ui.activity

class WalletRefreshCallback(private val activity: WalletActivity) : (String) -> Unit {
    override fun invoke(message: String) = activity.requestAllProducts()
}
