package com.sollenix.salviaplus.ui.activity

import api.ApiClient
import app.util.ConfirmListener
import com.netease.nimlib.sdk.RequestCallback
import com.sollenix.salviaplus.entity.AccidBody

class BlockUserCallback(val chatActivity: NewImChatActivity) : RequestCallback<Void>,
    ConfirmListener {
    /**
     * Once the peer is blacklisted, the chat screen closes.
     */
    override fun onSuccess(param: Void?) {
        chatActivity.finish()
    }

    override fun onFailed(code: Int) {
    }

    override fun onException(exception: Throwable) {
    }

    /**
     * Registers the session's accid with the server. Nothing is sent when the activity has no
     * session id.
     */
    override fun onConfirm() {
        val chatActivity = chatActivity
        val accid = chatActivity.sessionId
        if (accid != null) {
            ApiClient(0).service
                .createAccid(AccidBody(accid))
                .f(ob.a_2.b)
                .c(ab.b.a())
                .d(
                    ObservableCallback(
                        chatActivity
                    )
                )
        }
    }
}
