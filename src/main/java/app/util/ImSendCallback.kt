/*
 * Adapts a NIM send result to two callbacks. Success passes on the message captured at
 * construction, not the SDK's parameter. Failure passes the error code. An exception reaches
 * neither callback.
 */
package app.util

import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salviaplus.ui.activity.CountFormatCallback
import com.sollenix.salviaplus.ui.activity.ImageSuccessCallback

class ImSendCallback(private val onSuccess: ImageSuccessCallback, private val message: IMMessage, private val onFailure: CountFormatCallback) : RequestCallback<Void> {
    override fun onSuccess(param: Void?) {
        onSuccess.invoke(message)
    }

    override fun onFailed(code: Int) {
        onFailure.invoke(code)
    }

    override fun onException(exception: Throwable) {
    }

}
