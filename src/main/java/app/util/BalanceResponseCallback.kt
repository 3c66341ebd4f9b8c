/*
 * Turns a JSON API reply into a balance string and a show_dialog integer and passes both to the
 * given callback; an error invokes nothing.
 */
package app.util

import api.ApiException2
import api.ApiObserver
import app.events.RechargeSuccessIntent
import com.google.gson.JsonObject

internal class BalanceResponseCallback(private val callback: RechargeSuccessIntent) : ApiObserver<JsonObject>() {

    override fun onStart() {}

    override fun handleResult(result: JsonObject) {
        // Absent keys default to an empty string and 0 rather than throwing.
        val balance = if (result.has("balance")) result["balance"].asString else ""
        val showDialog = if (result.has("show_dialog")) result["show_dialog"].asInt else 0
        callback.invoke(balance, showDialog)
    }

    override fun handleError(e: ApiException2) {

    }
}
