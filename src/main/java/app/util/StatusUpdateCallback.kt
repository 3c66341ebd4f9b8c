/*
 * Copies the server's status switches into the global DisplayUtils flags. It also posts
 * "refreshTab" when the reply arrives more than two seconds after the request time it was given.
 */
package app.util

import api.ApiException2
import api.ApiObserver
import bus.EventBus
import com.google.gson.JsonObject
import app.common.DisplayUtils

internal class StatusUpdateCallback(private val lastRequestTime: Long) :
    ApiObserver<JsonObject>() {

    override fun onStart() {}

    override fun handleResult(response: JsonObject) {
        //response parsing
        if (System.currentTimeMillis() - lastRequestTime > 2 * 1000) {
            EventBus.post("refreshTab", "refreshTab")
        }

        // Each of these flags is true only when its field's string is "0", and a missing field
        // makes the asString call fail.
        DisplayUtils.status = ("0" == response["status"].asString)
        DisplayUtils.liveStatus = ("0" == response["live_status"].asString)
        DisplayUtils.cardStatus = ("0" == response["card_status"].asString)
        DisplayUtils.signStatus = ("0" == response["sign_status"].asString)
        DisplayUtils.facebookStatus = ("0" == response["facebook_status"].asString)
        DisplayUtils.quickAskStatus = ("0" == response["quick_ask_status"].asString)
        DisplayUtils.astroStatus = ("0" == response["astro_status"].asString)

        // guideType reads the other way: it is true only for "1".
        DisplayUtils.guideType = ("1" == response["guide_type"].asString)
    }

    override fun handleError(apiException: ApiException2) {
    }
}
