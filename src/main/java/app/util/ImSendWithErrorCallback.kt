/*
 * Forwards a NIM request outcome to two handlers, sending the stored message on success and the
 * error code on failure.
 */
package app.util

import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salviaplus.ui.activity.CountTextUpdater
import com.sollenix.salviaplus.ui.activity.ImMessageHandler

class ImSendWithErrorCallback(private val onSuccess: ImMessageHandler, private val message: IMMessage, private val onFailure: CountTextUpdater) : RequestCallback<Void> {
    override fun onSuccess(param: Void?) {
        onSuccess.invoke(message)
    }

    override fun onFailed(code: Int) {
        onFailure.invoke(code)
    }

    override fun onException(exception: Throwable) {
        exception.message
        // Exceptions carry no code, so they are reported to onFailure as -1.
        onFailure.invoke(-1)
    }

}
