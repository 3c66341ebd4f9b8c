/*
 * Reads the sign status from the reply: signed is true only when status is "1". requestSign then
 * runs after every successful result, while errors and start are ignored.
 */
package com.sollenix.salviaplus.ui.activity

import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject

/**
 * Callback for sign-status check.
 */
class TarotSignStatusCallback(
    private val activity: TarotSignActivity,
) : ApiObserver<Any>() {

    override fun handleResult(t: Any) {
        val json = t as JsonObject
        if (activity.isFinishing) return
        activity.signed = "1" == json.get("status").getAsString()
        activity.requestSign()
    }

    override fun handleError(error: ApiException2) {}
    override fun onStart() {}
}
