/*
 * Turns a JSON API reply into three strings for a question callback. When status is 0 it reads
 * ask_content, tips and post_id, using an empty string for each absent key; any other status sends
 * three empty strings. Start and error events do nothing.
 */
package app.util

import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import app.listeners2.QuestionInfoCallback

class AskResponseCallback(callback: QuestionInfoCallback) :
    ApiObserver<Any>() {

    private val callback: (String, String, String) -> Unit = callback

    override fun onStart() {

    }

    override fun handleResult(t: Any) {
        // The cast throws ClassCastException if the reply is not a JsonObject.
        val result = t as JsonObject
        val status: Int = result["status"].asInt
        if (status == 0) {
            var ask_content = ""
            var tips = ""
            var postId = ""
            if (result.has("ask_content")) {
                ask_content = result["ask_content"].asString
            }
            if (result.has("tips")) {
                tips = result["tips"].asString
            }
            if (result.has("post_id")) {
                postId = result["post_id"].asString
            }
            callback(ask_content, tips, postId)
        } else {
            callback("", "", "")
        }
    }

    override fun handleError(apiException: ApiException2) {
    }

}
