/*
 * Observes a chat request that deducts a charge. It shows a loading dialog on start and hides it
 * when the result or an error arrives. On success it confirms with a toast and reloads the chat
 * limit; on failure it shows the server's message.
 */
package com.sollenix.salviaplus.ui.activity

import android.widget.Toast
import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import app.util.ToastHelper

class ChatRequestCallback(
    private val activity: NewImChatActivity
) : ApiObserver<Any>() {

    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun handleResult(response: Any) {
        val data = response as JsonObject
        activity.dismissLoadingDialog()

        // A status of 0 means success; any other status shows the response's msg text as a toast.
        if (data.get("status").asInt == 0) {
            Toast.makeText(activity, activity.getString(R.string.deducted_success), Toast.LENGTH_SHORT).show()
            activity.loadChatLimit()
        } else {
            val message = data.get("msg").asString
            ToastHelper.showToast(activity, message)
        }
    }

    override fun handleError(error: ApiException2) {
        activity.dismissLoadingDialog()
        ToastHelper.showToast(activity, error.errorMessage)
    }
}
