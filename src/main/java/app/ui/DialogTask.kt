package app.ui

import app.util.AppUtils
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog

/**
 * The type picks one of two jobs. A payload or owner of the wrong type throws ClassCastException.
 */
class DialogTask(
    val type: Int,
    val payload: Any?,
    val owner: Any?
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // Shows the price of the dialog's product, looked up by its product id.
                val map = payload as HashMap<*, *>
                val dialog = owner as NewcomerBenefitsDialog
                // An empty map leaves the price text unchanged.
                if (!map.isEmpty()) {
                    // A missing product id or entry leaves the price null, and null is then handed
                    // to the format.
                    val details = map[dialog.activityResp?.product_id] as com.android.billingclient.api.ProductDetails?
                    val rawPrice = details?.oneTimePurchaseOfferDetails?.formattedPrice?.let { AppUtils.trimTrailingZeros(it) }
                    dialog.priceText?.text = dialog.context?.getString(R.string.func)?.let { format ->
                        String.format(format, rawPrice)
                    }
                }
            }
            else -> {
                // This kind moved an entry between the sets of an unidentified library cache
                // (la.*) with no public API; no app code makes it, so it does nothing here.
            }
        }
    }
}
