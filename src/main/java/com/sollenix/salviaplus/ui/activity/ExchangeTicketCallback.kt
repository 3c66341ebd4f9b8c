/*
 * Handles the reply to a ticket request on the phone exchange screen. It saves the returned ticket
 * as the SMS code and signals the screen's handler.
 */
package com.sollenix.salviaplus.ui.activity

import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R

class ExchangeTicketCallback(private val exchangeByPhoneActivity: ExchangeByPhoneActivity) :
    ApiObserver<Any>() {
    override fun onStart() {
        exchangeByPhoneActivity.showLoadingDialog()
    }

    override fun handleError(e: ApiException2) {
        val exchangeByPhoneActivity = exchangeByPhoneActivity
        // The dialog is dismissed before the finishing check, so it never outlives the request
        // even on a closing screen.
        exchangeByPhoneActivity.dismissLoadingDialog()
        if (exchangeByPhoneActivity.isFinishing()) {
            return
        }
        exchangeByPhoneActivity.showMessage(e.errorMessage)
    }

    override fun handleResult(data: Any) {
        val `object` = data as JsonObject
        val exchangeByPhoneActivity = exchangeByPhoneActivity
        exchangeByPhoneActivity.dismissLoadingDialog()
        if (exchangeByPhoneActivity.isFinishing()) {
            return
        }
        // A reply without "ticket" makes get() return null, and getAsString then throws.
        exchangeByPhoneActivity.smsCode = `object`.get("ticket").getAsString()
        val message = exchangeByPhoneActivity.getResources().getString(R.string.sms_success)
        exchangeByPhoneActivity.showMessage(message)
        val handler = exchangeByPhoneActivity
        // Message 2 is sent only after smsCode is stored, so the handler sees the new code.
        handler.handler.sendEmptyMessage(2)
    }
}
