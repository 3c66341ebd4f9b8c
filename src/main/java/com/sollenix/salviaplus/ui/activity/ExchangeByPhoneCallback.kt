/*
 * Drives the exchange-by-phone screen through one request: the loading dialog shows on start and
 * is dismissed on both outcomes, success saves the phone and closes the screen, and failure only
 * shows the error message.
 */
package com.sollenix.salviaplus.ui.activity

import android.app.Activity
import api.ApiException2
import api.ApiObserver
import app.util.PrefsManager
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R

class ExchangeByPhoneCallback(
    private val activity: ExchangeByPhoneActivity,
    private val phone: String
) : ApiObserver<JsonObject>() {

    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun handleResult(response: JsonObject) {
        activity.dismissLoadingDialog()
        // The number is saved under "phone" only after the server accepts the request.
        PrefsManager.instance().putString("phone", phone)
        val successMessage = activity.resources.getString(R.string.exchange_sms_send_success)
        activity.showMessage(successMessage)
        // RESULT_OK tells the calling screen that the SMS was sent.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun handleError(e: ApiException2) {
        activity.dismissLoadingDialog()
        activity.showMessage(e.errorMessage)
    }
}
