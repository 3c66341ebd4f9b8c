/*
 * Reports the outcome of the follow request started from the chat screen. A status string of "0"
 * reloads the chat limit, and the server message is shown as a toast for every reply.
 */
package com.sollenix.salviaplus.ui.activity

import android.widget.Toast
import com.google.gson.JsonObject
import api.ApiException2
import api.ApiObserver

class NewImChatCallback(private val activity: NewImChatActivity) : ApiObserver<JsonObject>() {

    override fun onStart() {}

    override fun handleResult(response: JsonObject) {
        if (activity.isFinishing) return

        if ("0" == response["status"].asString) {
            activity.loadChatLimit()
        }

        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, response["message"].asString, 0).show()
    }

    override fun handleError(error: ApiException2) {
        if (activity.isFinishing) return
        Toast.makeText(activity, error.message, 0).show()
    }
}
