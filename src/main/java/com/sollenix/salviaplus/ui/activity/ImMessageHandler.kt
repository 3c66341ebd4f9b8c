/*
 * For each IM message it receives, asks the chat activity to start its timer with a
 * SendImMessageAction for that message.
 */
package com.sollenix.salviaplus.ui.activity

import com.netease.nimlib.sdk.msg.model.IMMessage

class ImMessageHandler(val activity: NewImChatActivity) : Function1<IMMessage, Unit> {
    override fun invoke(msg: IMMessage) {
        this.activity.startTimer(SendImMessageAction(this.activity, msg))
    }
}
