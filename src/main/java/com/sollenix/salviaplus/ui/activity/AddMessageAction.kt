/*
 * Queues one chat message into the activity's pending list when that list exists, then flushes the
 * pending messages and scrolls to the bottom even if the list is null.
 */
package com.sollenix.salviaplus.ui.activity

import com.netease.nimlib.sdk.msg.model.IMMessage

class AddMessageAction(
    private val activity: NewImChatActivity,
    private val message: IMMessage
) : Function0<Unit> {

    override fun invoke() {
        val activity = this.activity
        val pendingMessages = activity.pendingMessages
        if (pendingMessages != null) {
            pendingMessages.add(this.message)
        }
        activity.flushPendingMessages()
        activity.scrollToBottom()
    }
}
