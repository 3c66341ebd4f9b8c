/*
 * Parses the forum reply with ChatWelfareParser and reports through the callback whether it holds
 * any items.
 */
package app.util

import api.ApiException2
import api.ApiObserver
import app.listeners2.QuestionGuideCallback
import com.google.gson.JsonObject
import com.sollenix.salviaplus.api.resp.ForumInterlocutionResp
import org.json.JSONException
import parser.ChatWelfareParser

internal class ForumCountCallback(callback: QuestionGuideCallback) :
    ApiObserver<JsonObject>() {

    private val callback: (Boolean) -> Unit = callback

    override fun onStart() {}

    override fun handleResult(response: JsonObject) {
        val jsonStr: String = response.toString()

        val parseResult: ForumInterlocutionResp
        try {
            parseResult = ChatWelfareParser.parse(jsonStr)
        } catch (e: JSONException) {
            // A JSONException becomes an unchecked RuntimeException, so bad JSON fails inside
            // handleResult instead of reporting false.
            throw RuntimeException(e)
        }

        val items = parseResult.items

        // Null or empty items report false, and anything else reports true.
        if (items != null && parseResult.items.size > 0) {
            callback.invoke((parseResult.items.size > 0))
        } else {
            callback.invoke(false)
        }
    }

    /**
     * Errors never call the callback.
     */
    override fun handleError(apiException: ApiException2) {

    }
}
