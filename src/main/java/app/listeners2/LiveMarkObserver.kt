package app.listeners2

import android.app.Dialog
import api.ApiException2
import api.ApiObserver
import app.util.LiveChatManager
import com.google.gson.JsonObject
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment

/**
 * Answer to the remark sent on a live session (markLiveChannel): status "0" closes the remark
 * dialog; otherwise the server's msg, or the error, is shown and the dialog stays for another try.
 */
class LiveMarkObserver(
    private val fragment: LiveChannelFragment,
    private val dialog: Dialog?
) : ApiObserver<JsonObject>() {

    override fun onStart() {}

    override fun handleResult(result: JsonObject) {
        val activity = fragment.activity
        if (activity == null || activity.isFinishing) return
        if ("0" == result["status"]?.asString) {
            dialog?.dismiss()
        } else {
            LiveChatManager.showToast(result["msg"]?.asString)
        }
    }

    override fun handleError(error: ApiException2) {
        val activity = fragment.activity
        if (activity == null || activity.isFinishing) return
        LiveChatManager.showToast(error.errorMessage.ifEmpty { error.message })
    }
}
