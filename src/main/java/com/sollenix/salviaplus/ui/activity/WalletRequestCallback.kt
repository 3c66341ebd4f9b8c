/*
 * Handles a wallet request. It shows a loading dialog on start, and on error or success hides it
 * unless the activity is finishing. On success it reads the data object through BaseResponse and,
 * when it has a non-empty url, opens that url in WebBrowserActivity through purchaseLauncher, so
 * the result returns to the wallet screen.
 */
package com.sollenix.salviaplus.ui.activity

import android.content.Intent
import android.text.TextUtils
import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import network.BaseResponse
import org.json.JSONObject

class WalletRequestCallback(val activity: WalletActivity) : ApiObserver<Any>() {
    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun handleError(e: ApiException2) {
        if (activity.isFinishing()) {
            return
        }
        activity.dismissLoadingDialog()
        activity.showMessage(e.errorMessage)
    }

    override fun handleResult(obj: Any) {
        val jsonObject: JsonObject = obj as JsonObject
        if (!activity.isFinishing()) {
            activity.dismissLoadingDialog()
            val responseData: JSONObject = BaseResponse(jsonObject.toString()).getData()
            // A missing or empty url leaves the user on the wallet screen with no message.
            if (!TextUtils.isEmpty(responseData.optString("url"))) {
                val intent = Intent()
                intent.setClass(activity, WebBrowserActivity::class.java)
                intent.putExtra("url", responseData.optString("url"))
                intent.addFlags(262144)
                activity.purchaseLauncher.launch(intent)
            }
        }
    }
}
