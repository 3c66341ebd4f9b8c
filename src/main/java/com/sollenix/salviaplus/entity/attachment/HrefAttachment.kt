/*
 * Builds a CustomTextInfo from the "custom_msg" object of an "href" attachment's JSON. packData
 * returns null, so only the incoming direction is handled. parseData creates a new message only
 * when the key is present. It fills the title and subtitle first. It then adds options and the
 * skip section only when their array or object exists, so either can stay null on the result.
 */
package com.sollenix.salviaplus.entity.attachment

import java.util.ArrayList

import org.json.JSONObject

class HrefAttachment : CustomAttachment("href") {
    var customMsg: CustomTextInfo? = null
    override fun packData(): JSONObject? {
        return null
    }

    override fun parseData(json: JSONObject?) {
        // The !! throws on a null argument. When "custom_msg" is absent, customMsg is not touched,
        // so a value from an earlier parse stays in place.
        if (json!!.has("custom_msg")) {
            customMsg = CustomTextInfo()
            // A "custom_msg" that is present but is not an object falls back to an empty object.
            // That gives a message with an empty title and subtitle and no options.
            val optJSONObject = json.optJSONObject("custom_msg") ?: JSONObject()
            customMsg!!.title = optJSONObject.optString("title")
            customMsg!!.sub_title = optJSONObject.optString("sub_title")
            val array = optJSONObject.optJSONArray("options")
            if (array != null) {
                val optionArrayList = ArrayList<CustomTextInfo.Options>()
                // Array entries that are not objects are skipped, so the list can be shorter than
                // the array. A missing "id" reads as 0 and a missing "title" reads as an empty
                // string.
                for (i in 0 until array.length()) {
                    val optJSONObject1 = array.optJSONObject(i)
                    if (optJSONObject1 != null) {
                        val ob = CustomTextInfo.Options()
                        ob.id = optJSONObject1.optInt("id")
                        ob.title = optJSONObject1.optString("title")
                        optionArrayList.add(ob)
                    }
                }
                customMsg!!.options = optionArrayList
            }
            val sj = optJSONObject.optJSONObject("sub_title_skip")
            if (sj != null) {
                val sks = CustomTextInfo.SubTitleSkip()
                sks.content = sj.optString("content")
                val array1 = sj.optJSONArray("button")
                if (array1 != null) {
                    val optionArrayList = ArrayList<CustomTextInfo.SubTitleSkip.ButtonBean>()
                    // Buttons follow the same rule: entries that are not objects are dropped, and
                    // a missing name or uri becomes an empty string.
                    for (i in 0 until array1.length()) {
                        val optJSONObject1 = array1.optJSONObject(i)
                        if (optJSONObject1 != null) {
                            val ob = CustomTextInfo.SubTitleSkip.ButtonBean()
                            ob.name = optJSONObject1.optString("name")
                            ob.uri = optJSONObject1.optString("uri")
                            optionArrayList.add(ob)
                        }
                    }
                    sks.button = optionArrayList
                }
                customMsg!!.sub_title_skip = sks
            }
        }
    }
}
