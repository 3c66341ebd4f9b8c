/*
 * Loads older chat history when the message list reaches its top, passing the first adapter
 * message to loadHistory as the anchor.
 */
package com.sollenix.salviaplus.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.sollenix.salviaplus.entity.NewImChatBean

/**
 * Scroll listener that loads more history when the user scrolls to the top.
 */
class ChatLoadMoreListener(
    private val activity: NewImChatActivity,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val binding = activity.binding
        // canScrollVertically(-1) is false only at the top. This runs on every onScrolled callback
        // there, so loadHistory can be called more than once.
        if (!binding.messageList.canScrollVertically(-1)) {
            val messages = activity.adapter?.messages
            if (!messages.isNullOrEmpty()) {
                // Index 0 is taken as the oldest loaded message.
                val oldest = activity.adapter?.messages?.get(0) as NewImChatBean?
                if (oldest != null) {
                    activity.loadHistory(oldest)
                }
            }
        }
    }
}
