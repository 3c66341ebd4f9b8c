/*
 * An observer that adds each non-empty batch of IM messages to the chat activity's pending queue
 * and then asks the activity to flush it. Null or empty batches are ignored, and if the queue is
 * null the flush still runs.
 */
package com.sollenix.salviaplus.ui.activity

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.io.Serializable
import java.util.LinkedList

class ImMessagesObserver(val activity: NewImChatActivity) : Observer<List<IMMessage>>, Serializable {
    override fun onEvent(list: List<IMMessage>?) {
        if (list != null && !list.isEmpty()) {
            val pendingMessages: LinkedList<IMMessage>? = this.activity.pendingMessages
            pendingMessages?.addAll(list)
            this.activity.flushPendingMessages()
        }
    }
}
