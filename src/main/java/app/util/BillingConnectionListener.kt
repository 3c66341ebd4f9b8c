/*
 * Handles the billing client's connection events. A successful setup queries purchases on the main
 * thread and posts a "billing_connect" event. A disconnect retries the connection after one second
 * with a new listener.
 */
package app.util

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import bus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BillingConnectionListener : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode: Int = billingResult.responseCode
        // Response code 0 is the billing library's OK code; any other result is ignored and no
        // event is posted.
        if (responseCode == 0) {
            GlobalScope.launch(Dispatchers.Main) {
                GooglePayManager.queryPurchasesAsync()
            }
            EventBus.post("billing_connect", "billing_connect")
        }
    }

    override fun onBillingServiceDisconnected() {
        GlobalScope.launch {
            // wait before reconnecting with a fresh listener
            delay(1000)
            GooglePayManager.billingClient?.startConnection(BillingConnectionListener())
        }
    }
}
