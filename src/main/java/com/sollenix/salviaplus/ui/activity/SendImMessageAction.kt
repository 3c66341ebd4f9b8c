/*
 * Queues an IM message on the chat activity and flushes the queue, then clears the input and
 * re-enables the more button.
 */
package com.sollenix.salviaplus.ui.activity

import com.netease.nimlib.sdk.msg.model.IMMessage

class SendImMessageAction(private val activity: NewImChatActivity, private val message: IMMessage) : () -> Unit {
    override fun invoke() {
        activity.pendingMessages?.add(message)
        activity.flushPendingMessages()
        activity.binding.messageInput.setText("")
        activity.binding.moreButton.isEnabled = true
    }
}
