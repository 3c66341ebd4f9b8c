/*
 * On true, shows the do-not-repeat-transactions message, submits a pay_failed google_pay record
 * and requeries local records with false. On false, it queries purchases through GooglePayManager.
 */
package com.sollenix.salviaplus.ui.activity

import app.util.GooglePayManager
import com.sollenix.salviaplus.R

class PayResultCallback(private val activity: WalletActivity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            activity.showMessage(activity.getString(R.string.do_not_repeat_transactions))
            activity.submitRecord("pay_failed", "google_pay")
            activity.queryLocalRecords(false)
        } else GooglePayManager.queryPurchasesAsync()
    }
}
