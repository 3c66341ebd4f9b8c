/*
 * Casts the API result to RecommendResp and passes its items to onItems. Null items and errors
 * leave onItems uncalled.
 */
package app.util

import api.ApiException2
import api.ApiObserver
import com.sollenix.salviaplus.entity.RecommendResp

class RecommendCallback(private val onItems: (ArrayList<RecommendResp.RecommendEntity>) -> Unit) : ApiObserver<Any>() {
    override fun onStart() {
    }

    override fun handleError(e: ApiException2) {
    }

    override fun handleResult(result: Any) {
        val resp = result as RecommendResp
        resp.items?.let {
            onItems.invoke(it)
        }
    }
}
