/*
 * Hides the soft keyboard for the message input whenever the chat list's scroll state changes,
 * including when scrolling stops, so dragging the list closes the keyboard.
 */
package com.sollenix.salviaplus.ui.activity

import androidx.recyclerview.widget.RecyclerView
import app.util.KeyboardHelper

/**
 * Scroll state listener that hides the keyboard when user scrolls.
 */
class ChatScrollStateListener(
    private val activity: NewImChatActivity,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val hotHelper = KeyboardHelper.instance.value
        val binding = activity.binding
        KeyboardHelper.hideKeyboard(activity, binding.messageInput)
    }
}
