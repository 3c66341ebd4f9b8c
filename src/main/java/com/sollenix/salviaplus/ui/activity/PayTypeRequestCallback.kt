/*
 * Handles WalletActivity's payment-type request by showing a loading dialog at the start and
 * dismissing it on a result or an error. It then decides whether the tab strip shows and which pay
 * type loads diamonds. Any non-empty list selects its first entry, while a null list or an error
 * fetch diamonds with -1.
 */
package com.sollenix.salviaplus.ui.activity

import android.view.View
import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.PayTypeResp
import com.sollenix.salviaplus.entity.PayTypeBean
import org.json.JSONObject

class PayTypeRequestCallback(private val activity: WalletActivity) : ApiObserver<Any>() {
    public override fun onStart() {
        activity.showLoadingDialog()
    }

    public override fun handleResult(result: Any) {
        val jsonObject = result as JsonObject
        // When the activity is closing, the handler returns before any view is touched, and the
        // loading dialog is left as it is.
        if (activity.isFinishing) {
            return
        }
        activity.dismissLoadingDialog()
        // Turning the Gson object into a string and parsing it again lets the org.json opt getters
        // read fields, which return defaults instead of throwing.
        val buffer = jsonObject.toString()
        val resp = PayTypeResp()
        val jsonObject1 = JSONObject(buffer)
        if (jsonObject1.has("items")) {
            val jsonArray = jsonObject1.optJSONArray("items")
            // A missing, null or empty items array leaves resp.tabs unset.
            if (jsonArray != null && jsonArray.length() > 0) {
                val entities: ArrayList<PayTypeBean> = ArrayList()
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.optJSONObject(i)
                    val item = PayTypeBean()
                    item.name = obj.optString("name")
                    item.payType = obj.optInt("payType")
                    item.icon = obj.optString("icon")
                    item.un_icon = obj.optString("un_icon")
                    item.note = obj.optString("note")
                    item.discount_icon = obj.optString("discount_icon")
                    entities.add(item)
                }
                resp.tabs = entities
            }
        }
        activity.payTypes = resp.items
        if (activity.payTypes != null) {
            // A non-null but empty list skips both branches and fetches nothing.
            if (activity.payTypes!!.size > 0) {
                // With one type there is nothing to pick, so the tabs stay hidden; with two or
                // more, the tabs, note text and adapter are filled.
                if (activity.payTypes!!.size == 1) {
                    activity.binding.tabContainer.visibility = View.GONE
                    activity.binding.tabLayout.visibility = View.GONE
                } else {
                    activity.binding.tabContainer.visibility = View.VISIBLE
                    activity.binding.tabLayout.visibility = View.VISIBLE
                    val noticeStr = activity.getResources().getString(R.string.pay_type_note)
                    activity.binding.noteText.text = noticeStr
                    activity.rechargeAdapter!!.items = resp.items
                    activity.rechargeAdapter!!.notifyDataSetChanged()
                }
                // Example: for types [A(payType 3), B(5)], the code selects 3 and A's name, then
                // fetches diamonds and the note for 3.
                activity.payType = activity.payTypes!![0].payType
                activity.storeName = activity.payTypes!![0].name.toString()
                activity.fetchDiamondList(activity.payType)
                activity.fetchNote(activity.payType)
            }
        } else {
            activity.binding.tabLayout.visibility = View.GONE
            // -1 is passed when no pay type is known.
            activity.fetchDiamondList(-1)
        }
    }

    public override fun handleError(apiException2: ApiException2) {
        if (activity.isFinishing) {
            return
        }
        activity.dismissLoadingDialog()
        activity.showMessage(apiException2.errorMessage)
        // Errors hide the tabs and note and then fall back like the null-list case.
        activity.binding.tabLayout.visibility = View.GONE
        activity.binding.noteLayout.visibility = View.GONE
        activity.fetchDiamondList(-1)
    }
}
