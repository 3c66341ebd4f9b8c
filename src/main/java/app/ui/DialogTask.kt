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
                val cache = payload as la.j_2
                val entry = owner as la.g_2
                // Holding the cache lock keeps the move from f to e and the calls after it atomic.
                synchronized(cache) {
                    // The snapshot is taken before entry is added, so entry is handled first and
                    // then each earlier member.
                    val before = HashSet(cache.e)
                    cache.f.remove(entry)
                    cache.e.add(entry)
                    val state = entry.f
                    val done = state != null && state.a != null && (state.a as la.h_2).a.i()
                    // The key in g is removed only while the state is not done.
                    if (!done) {
                        if (entry.f?.a() != null) {
                            cache.g.remove(entry.f?.a())
                        }
                    }
                    cache.e(entry)
                    for (item in before) {
                        cache.e(item)
                    }
                }
            }
        }
    }
}
