/*
 * Handles a chat-link API response by showing its msg as a toast only when msg equals "fail";
 * start and error callbacks do nothing.
 */
package app.ui

import android.widget.Toast
import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import com.sollenix.salviaplus.ui.widget.NewImChatHrefView

class ChatHrefCallback(private val view: NewImChatHrefView) : ApiObserver<Any>() {

    override fun onStart() {}

    override fun handleResult(it: Any) {
        // A result that is not a JsonObject throws ClassCastException.
        handleResponse(it as JsonObject)
    }

    override fun handleError(it: ApiException2) {}

    private fun handleResponse(obj: JsonObject) {
        if (obj["msg"].asString != "fail") return
        Toast.makeText(view.context, obj["msg"].asString, Toast.LENGTH_SHORT).show()
    }
}
