/*
 * Turns the coupon-list response into a CouponResp and tells the callback whether it holds any
 * coupon. The Gson object is re-read as an org.json JSONObject, so the opt getters supply defaults
 * for absent fields.
 */
package app.util

import api.ApiException2
import api.ApiObserver
import app.listeners2.QuestionGuideCallback2
import com.google.gson.JsonObject
import com.sollenix.salviaplus.api.resp.CouponResp
import org.json.JSONObject

class CouponListCallback(callback: QuestionGuideCallback2) :
    ApiObserver<JsonObject>() {

    private val callback: (Boolean) -> Unit = callback

    override fun onStart() {}

    override fun handleResult(response: JsonObject) {
        val jsonString: String = response.toString()
        val jsonObject1 = JSONObject(jsonString)
        val couponResp = CouponResp()
        // canUseCoupon becomes true only for the value 1. Without the key, the CouponResp default
        // stays.
        val isContained = jsonObject1.has("canUseCoupon")
        if (isContained) {
            couponResp.setCanUseCoupon(jsonObject1.optInt("canUseCoupon") == 1)
        }
        val jsonArray = jsonObject1.optJSONArray("items")
        if (jsonArray != null) {
            val items: ArrayList<CouponResp.CouponItem> = ArrayList()
            for (i in 0 until jsonArray.length()) {
                // Each array entry must be an object, and any other entry throws.
                val jsonObject2 = jsonArray.optJSONObject(i)!!

                val couponItem = CouponResp.CouponItem()
                couponItem.id = jsonObject2.optInt("id")
                couponItem.name = jsonObject2.optString("name")
                // The server names differ from the model: expired_at goes to expireOn and
                // description goes to scope.
                couponItem.expireOn = jsonObject2.optString("expired_at")
                couponItem.scope = jsonObject2.optString("description")
                couponItem.uri = jsonObject2.optString("uri")

                items.add(couponItem)
            }
            couponResp.setItems(items)
        }

        if (couponResp.items.size > 0) {
            callback.invoke(true)
        } else {
            callback.invoke(false)
        }
    }

    /**
     * Errors never call the callback.
     */
    override fun handleError(apiException: ApiException2) {

    }
}
