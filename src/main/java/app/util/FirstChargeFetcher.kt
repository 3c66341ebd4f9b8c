/*
 * Loads recharge offer data from the server and turns the JSON reply into a FirstChargeResp that
 * is passed to a callback the caller supplies. The request runs on an IO thread and the reply is
 * observed on the Android main thread, where the JSON is read field by field. The instance method
 * and the companion function send the same request, so callers may use either one. Failures are
 * swallowed, and in that case the callback is never invoked.
 */
package app.util

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.google.gson.JsonObject
import com.sollenix.salviaplus.api.resp.FirstChargeResp
import api.ApiClient
import api.ApiException2
import api.ApiObserver
import org.json.JSONArray
import org.json.JSONObject

class FirstChargeFetcher {

    /** The same request as the companion's, reached through [instance]. */
    fun fetchFirstCharge(onResult: (FirstChargeResp) -> Any?) = Companion.fetchFirstCharge(onResult)

    companion object {
        // The instance is created once on first access, under a lock, so concurrent first calls
        // get the same object; it holds no state.
        val instance: FirstChargeFetcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FirstChargeFetcher() }

        // Each call starts a new request and nothing is cached, so two calls make two round trips.
        fun fetchFirstCharge(onResult: (FirstChargeResp) -> Any?) {
            ApiClient(0).service.getRechargeAbout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ApiObserver<Any>() {
                override fun onStart() {
                }

                // Errors are ignored, so onResult is not called and the caller gets no signal that
                // the request failed.
                override fun handleError(e: ApiException2) {
                }

                override fun handleResult(result: Any) {
                    // The reply is expected as a Gson JsonObject. It is serialized back to text
                    // and parsed again with org.json so the opt-style readers below can be used.
                    // Any other result type fails this cast.
                    val o = result as JsonObject
                    val json = o.toString()
                    val resp = FirstChargeResp()

                    val jsonOb = if (json != null) JSONObject(json) else null
                    if (jsonOb != null) {
                        // When a key read without a has() guard is absent, it gets the org.json
                        // fallback, such as 0 from optInt. Guarded keys below keep whatever value
                        // the bean starts with.
                        resp.isRecharge = jsonOb.optInt("isRecharge")
                        resp.diamonds_tag = jsonOb.optString("diamonds_tag")
                        if (jsonOb.has("rechargeAct")) {
                            // has() is also true for a value that is not an object, so this can
                            // still be null, and then resp.rechargeAct is left unset.
                            val rechargeAct = jsonOb.optJSONObject("rechargeAct")
                            if (rechargeAct != null) {
                                val recharge = FirstChargeResp.RechargeActBean()
                                recharge.banner = rechargeAct.optString("banner")
                                recharge.banner_uri = rechargeAct.optString("banner_uri")
                                recharge.simplified_banner = rechargeAct.optString("simplified_banner")
                                if (rechargeAct.has("image")) {
                                    recharge.image = rechargeAct.optString("image")
                                }
                                if (rechargeAct.has("product_id")) {
                                    recharge.product_id = rechargeAct.optString("product_id")
                                }
                                if (rechargeAct.has("first_recharge_status")) {
                                    recharge.first_recharge_status = rechargeAct.optInt("first_recharge_status")
                                }
                                if (rechargeAct.has("pay_type")) {
                                    recharge.pay_type = rechargeAct.optInt("pay_type")
                                }
                                if (rechargeAct.has("price")) {
                                    recharge.price = rechargeAct.optString("price")
                                }
                                if (rechargeAct.has("currency")) {
                                    recharge.currency = rechargeAct.optInt("currency")
                                }
                                if (rechargeAct.has("info")) {
                                    // Each array element becomes one InfoBean, in the same order;
                                    // two objects give a list of two, with icon, title and content
                                    // copied across.
                                    val info = rechargeAct.optJSONArray("info")
                                    if (info != null) {
                                        val infos = ArrayList<FirstChargeResp.RechargeActBean.InfoBean>()
                                        for (j in 0 until info.length()) {
                                            val imgbean = info.optJSONObject(j)
                                            val info_INFO = FirstChargeResp.RechargeActBean.InfoBean()
                                            info_INFO.icon = imgbean.optString("icon")
                                            info_INFO.title = imgbean.optString("title")
                                            info_INFO.content = imgbean.optString("content")
                                            infos.add(info_INFO)
                                        }
                                        recharge.info = infos
                                    }
                                }
                                resp.rechargeAct = recharge
                            }
                        }
                        if (jsonOb.has("paypal_limit_send_act")) {
                            val paypal = jsonOb.optJSONObject("paypal_limit_send_act")
                            if (paypal != null) {
                                val p = FirstChargeResp.PaypalLimitBean()
                                p.banner = paypal.optString("banner")
                                p.status = paypal.optInt("status")
                                // For example, objects {diamond: 100} and {diamond: 500} yield two
                                // DiamondsBean entries with diamond 100 and 500.
                                val act_diamonds: JSONArray? = paypal.optJSONArray("act_diamonds")
                                if (act_diamonds != null) {
                                    val actList = ArrayList<FirstChargeResp.PaypalLimitBean.DiamondsBean>()
                                    for (i in 0 until act_diamonds.length()) {
                                        val dimg = act_diamonds.optJSONObject(i)
                                        val temp = FirstChargeResp.PaypalLimitBean.DiamondsBean()
                                        temp.diamond = dimg.optInt("diamond")
                                        temp.act_title = dimg.optString("act_title")
                                        actList.add(temp)
                                    }
                                    p.act_diamonds = actList
                                }
                                val allow_pay_type = paypal.optJSONArray("allow_pay_type")
                                if (allow_pay_type != null) {
                                    val typeList = ArrayList<Int>()
                                    for (i in 0 until allow_pay_type.length()) {
                                        // optInt coerces numeric strings, so ["1", 2] gives [1,
                                        // 2]. An element that cannot be read as a number becomes
                                        // 0.
                                        typeList.add(allow_pay_type.optInt(i))
                                    }
                                    p.allow_pay_type = typeList
                                }
                                resp.paypal_limit_send_act = p
                            }
                        }
                    }
                    // This is reached even when none of the expected keys are present, so the
                    // callback then gets a bean with only its fallback values.
                    onResult.invoke(resp)
                }
            })

        }
    }
}
