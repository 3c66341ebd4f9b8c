package com.sollenix.salviaplus.ui.activity

import android.app.Activity
import android.content.Intent

/**
 * Opens the Google product list (WalletActivity) from activity, for a result.
 */
class SkuActivityManager(private val activity: Activity) {

    /**
     * source goes in as "r", so the wallet's page source reads "<source>...wallet".
     */
    fun expectResult(source: String) {
        val intent = Intent(activity, WalletActivity::class.java)
        intent.putExtra("r", source)
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
