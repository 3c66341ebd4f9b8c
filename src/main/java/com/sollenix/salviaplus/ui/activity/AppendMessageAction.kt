/*
 * Queues a new message on the chat screen and then shows it.
 */
package com.sollenix.salviaplus.ui.activity

import com.netease.nimlib.sdk.msg.model.IMMessage

class AppendMessageAction(
    private val chatActivity: NewImChatActivity,
    private val message: IMMessage
) : Function0<Unit> {
    override fun invoke() {
        val chatActivity = chatActivity
        // The message is added before the flush so it is included in it; if pendingMessages is
        // null, nothing is queued.
        chatActivity.pendingMessages?.add(message)
        chatActivity.flushPendingMessages()
        chatActivity.scrollToBottom()
    }
}
