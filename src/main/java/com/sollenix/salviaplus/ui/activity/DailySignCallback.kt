/*
 * Handles the daily sign-in request. It shows the loading dialog on start and closes it on a
 * result or an error. On success it stores today's date as signed and shows the server's msg.
 */
package com.sollenix.salviaplus.ui.activity

import api.ApiException2
import api.ApiObserver
import app.util.PrefsManager
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Callback for daily sign-in API.
 */
class DailySignCallback(
    private val activity: TarotSignActivity,
) : ApiObserver<Any>() {

    override fun handleResult(t: Any) {
        val obj = t as JsonObject
        // The dialog is closed before the isFinishing check, so it closes even when the screen is
        // finishing.
        activity.dismissLoadingDialog()
        if (activity.isFinishing) return
        val prefs = PrefsManager.getInstance()
        val seconds = System.currentTimeMillis() / 1000
        // The date is formatted as yyyy-MM-dd in the default time zone. Dividing by 1000 and
        // multiplying back only drops the milliseconds.
        val date = SimpleDateFormat("yyyy-MM-dd").format(Date(seconds * 1000L))
        prefs.saveSignDate(date, true)
        val msg = obj.get("msg").getAsString()
        activity.showMessage(msg)
    }

    override fun handleError(error: ApiException2) {
        activity.dismissLoadingDialog()
        if (activity.isFinishing) return
        error.message?.let { activity.showMessage(it) }
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }
}
