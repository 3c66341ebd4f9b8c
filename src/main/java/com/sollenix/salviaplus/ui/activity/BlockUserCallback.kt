/*
 * Starts the block flow after the user confirms. It calls addUserLimit for the session account.
 * AddBlacklistCallback handles the reply, and when the NIM blacklist call succeeds, onSuccess here
 * closes the chat.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import api.ApiClient
import app.util.ConfirmListener
import com.netease.nimlib.sdk.RequestCallback
import com.sollenix.salviaplus.entity.AccidBody

class BlockUserCallback(val chatActivity: NewImChatActivity) : RequestCallback<Void>,
    ConfirmListener {
    /**
     * Runs after the NIM addToBlackList call succeeds and finishes the chat activity.
     */
    override fun onSuccess(param: Void?) {
        chatActivity.finish()
    }

    override fun onFailed(code: Int) {
    }

    override fun onException(exception: Throwable) {
    }

    override fun onConfirm() {
        val chatActivity = chatActivity
        val accid = chatActivity.sessionId
        // With no session account there is nothing to block, so the confirm does nothing.
        if (accid != null) {
            // The request runs on the io scheduler, and its result is delivered on the main thread
            // so the callback can touch views and show toasts.
            ApiClient(0).service
                .addUserLimit(AccidBody(accid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    AddBlacklistCallback(
                        chatActivity
                    )
                )
        }
    }
}
