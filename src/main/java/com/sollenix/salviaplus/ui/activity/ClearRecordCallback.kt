/*
 * Handles the reply to ClearRecordActivity's clear request. It shows a loading dialog on start,
 * then picks a message from the response status, and on success it also clears the recent contacts
 * and reloads the list.
 */
package com.sollenix.salviaplus.ui.activity

import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import api.ApiException2
import api.ApiObserver

class ClearRecordCallback(private val activity: ClearRecordActivity) : ApiObserver<JsonObject>() {

    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun handleResult(response: JsonObject) {
        // When the activity is finishing, this returns before dismissing the dialog.
        if (activity.isFinishing) return

        activity.dismissLoadingDialog()
        val status = response["status"].asInt
        // Status 0 is success. Status 1 shows the server's own message text, and any other value
        // shows the generic clean_failed string.
        if (status != 0) {
            if (status != 1) {
                activity.showMessage(activity.resources.getString(R.string.clean_failed))
            } else {
                val message = response["message"].asString
                activity.showMessage(message)
            }
        } else {
            activity.showMessage(activity.resources.getString(R.string.clean_success))
            // Because of the !!, recentContacts must be non-null on success. An empty list skips
            // the clear step, but the list is still reloaded.
            if (activity.recentContacts!!.size > 0) {
                ClearRecordActivity.clearRecentContacts(activity.recentContacts)
            }
            activity.reloadList()
        }
    }

    override fun handleError(error: ApiException2) {
        if (activity.isFinishing) return
        activity.dismissLoadingDialog()
        activity.showMessage(error.errorMessage)
    }
}
