/*
 * Takes a message and uses the activity's startTimer to schedule an AddMessageAction, which queues
 * it, flushes and scrolls.
 */
package com.sollenix.salviaplus.ui.activity

import com.netease.nimlib.sdk.msg.model.IMMessage

class ImageSuccessCallback(
    private val activity: NewImChatActivity
) : Function1<IMMessage, Unit> {

    override fun invoke(msg: IMMessage) {
        val activity = this.activity
        activity.startTimer(
            AddMessageAction(
                activity,
                msg
            )
        )
    }
}
