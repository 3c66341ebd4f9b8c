/*
 * An ApiObserver that does nothing: it shows no dialog on start, ignores errors, and only casts a
 * result to JsonObject.
 */
package com.sollenix.salviaplus.ui.activity

import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject

/**
 * Empty callback that ignores all success/error events.
 */
class EmptyApiCallback : ApiObserver<Any>() {

    override fun handleResult(t: Any) {
        val ignored = t as JsonObject
    }

    override fun handleError(error: ApiException2) {}
    override fun onStart() {}
}
