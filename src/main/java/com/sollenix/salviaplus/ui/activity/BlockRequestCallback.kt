/*
 * Observes the unblock request sent from the chat menu, showing a loading dialog while it runs and
 * toasting the outcome; a zero status also clears the activity's isLoading flag.
 */
package com.sollenix.salviaplus.ui.activity

import android.widget.Toast
import com.google.gson.JsonObject
import api.ApiException2
import app.util.ToastHelper
import api.ApiObserver

class BlockRequestCallback(
    private val activity: NewImChatActivity
) : ApiObserver<JsonObject>() {

    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun handleResult(jsonObject: JsonObject) {
        val activity = this.activity
        activity.dismissLoadingDialog()
        // Only status 0 counts as success; any other status shows the server's msg text and leaves
        // isLoading unchanged.
        if (jsonObject["status"].asInt == 0) {
            Toast.makeText(
                activity,
                activity.getString(2131886861),
                0
            ).show()
            activity.isLoading = false
            return
        }
        ToastHelper.showToast(activity, jsonObject["msg"].asString)
    }

    override fun handleError(error: ApiException2) {
        val activity = this.activity
        activity.dismissLoadingDialog()
        ToastHelper.showToast(activity, error.errorMessage)
    }
}
