/*
 * Handles billing results for the recharge-failure list. A successful purchase that has both its
 * JSON and token shows the loading dialog on the UI thread and sends the purchase for
 * verification. Any other result code starts an asynchronous purchase query instead, and that
 * query's record count decides whether the list reloads or a failure message is shown.
 */
package com.sollenix.salviaplus.ui.activity

import android.text.TextUtils
import app.adapter.BillingCallback
import app.util.GooglePayManager

class FailRechargeBillingListener(
    private val activity: FailRechargeListActivity
) : BillingCallback {

    override fun onPurchaseResult(code: Int, originalJson: String, purchaseToken: String) {
        when {
            // Code 1 with an empty JSON or an empty token falls through and does nothing, not even
            // a new purchase query.
            code == 1 -> {
                when {
                    !TextUtils.isEmpty(originalJson) -> {
                        when {
                            !TextUtils.isEmpty(purchaseToken) -> {
                                activity.runOnUiThread(FailRechargeUiRunnable(activity, 0))
                                GooglePayManager.verifyPurchase(originalJson, purchaseToken)
                            }
                        }
                    }
                }
            }
            else -> {
                GooglePayManager.queryPurchasesAsync()
            }
        }
    }

    override fun onQueryResult(records: Int) {
        when {
            records > 0 -> {
                // runOnUiThread runs this step at once on the UI thread and only posts it from
                // other threads, so the list reload below may start before it.
                activity.runOnUiThread(androidx.activity.d_2(activity, 22))
                activity.loadFailRecharges()
            }
            else -> {
                activity.runOnUiThread(FailRechargeUiRunnable(activity, 1))
            }
        }
    }
}
