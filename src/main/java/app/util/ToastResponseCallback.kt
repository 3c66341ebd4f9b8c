/*
 * Reports the outcome of a JSON API request as a toast on the given activity. A status of "0"
 * counts as success: it shows the success string and hides the given text view. Any other status
 * shows the response's message, and errors show the exception's message.
 */
package app.util

import api.ApiException2
import android.app.Activity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import api.ApiObserver
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R

class ToastResponseCallback(
    val activity: Activity, val textView: TextView
) : ApiObserver<JsonObject>() {

    override fun onStart() {}

    override fun handleError(e: ApiException2) {
        // Replies that arrive after the activity has started finishing are dropped, so a closing
        // screen gets no toast or view change.
        if (activity.isFinishing) return
        Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
    }

    override fun handleResult(response: JsonObject) {
        if (activity.isFinishing) return
        if ("0" == response.get("status").asString) {
            Toast.makeText(activity, activity.resources.getString(R.string.contact_us_success), Toast.LENGTH_SHORT)
                .show()
            textView.visibility = View.GONE
        } else {
            Toast.makeText(activity, response.get("message").asString, Toast.LENGTH_SHORT).show()
        }
    }
}
