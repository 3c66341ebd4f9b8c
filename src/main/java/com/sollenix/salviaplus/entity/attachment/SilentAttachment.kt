/*
 * Reads the "event" object of a "silent" attachment's JSON into a CustomSilentInfo, and packData
 * returns null. If "event" is missing or is not an object, customSilentInfo keeps its earlier
 * value. Missing alias, currency or value keys become empty strings.
 */
package com.sollenix.salviaplus.entity.attachment

import org.json.JSONObject

class SilentAttachment : CustomAttachment("silent") {
    var customSilentInfo: CustomSilentInfo? = null
    override fun packData(): JSONObject? {
        return null
    }

    override fun parseData(json: JSONObject?) {
        if (json!!.has("event")) {
            val event = json.optJSONObject("event")
            if (event != null) {
                customSilentInfo = CustomSilentInfo()
                customSilentInfo!!.alias = event.optString("alias")
                customSilentInfo?.currency = event.optString("currency")
                customSilentInfo?.value = event.optString("value")
            }

        }
    }

}
