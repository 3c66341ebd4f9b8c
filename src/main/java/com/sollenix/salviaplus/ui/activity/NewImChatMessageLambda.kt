/*
 * For each received message, starts the activity's timer with an AppendMessageAction built from
 * the activity and that message.
 */
package com.sollenix.salviaplus.ui.activity

import com.netease.nimlib.sdk.msg.model.IMMessage

class NewImChatMessageLambda(
    private val activity: NewImChatActivity
) : Function1<IMMessage, Unit> {

    override fun invoke(message: IMMessage) {
        activity.startTimer(AppendMessageAction(activity, message))
    }
}
