package com.sollenix.salviaplus.ui.activity

import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject

/**
 * Observer of the consult request a service chat sends when it opens. The service answers through
 * the chat itself, so the reply and any error are not shown.
 */
class ServiceReadObserver : ApiObserver<JsonObject>() {
    override fun onStart() {
    }

    override fun handleResult(result: JsonObject) {
    }

    override fun handleError(error: ApiException2) {
    }
}
