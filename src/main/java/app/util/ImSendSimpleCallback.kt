/*
 * Bridges a NIM request result to two lambdas. On success the message given at construction is
 * forwarded, and on failure the numeric code is. Exceptions are dropped without calling either.
 */
package app.util

import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salviaplus.ui.activity.NewImChatCountLambda
import com.sollenix.salviaplus.ui.activity.NewImChatMessageLambda

class ImSendSimpleCallback(private val onSuccess: NewImChatMessageLambda, private val message: IMMessage, private val onFailure: NewImChatCountLambda) : RequestCallback<Void> {
    override fun onSuccess(param: Void?) {
        onSuccess.invoke(message)
    }

    override fun onFailed(code: Int) {
        onFailure.invoke(code)
    }

    override fun onException(exception: Throwable) {
    }

}
