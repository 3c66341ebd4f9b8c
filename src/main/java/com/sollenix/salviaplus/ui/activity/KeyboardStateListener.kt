/*
 * Reacts to keyboard visibility in chat. When the keyboard shows, it hides the emoticon picker and
 * scrolls to the bottom. When it hides, it sets the more button by whether the trimmed input is
 * empty.
 */
package com.sollenix.salviaplus.ui.activity

import android.view.View
import app.util.ToggleState

class KeyboardStateListener(val activity: NewImChatActivity) : ToggleState.ToggleListener {
    override fun onToggle(visible: Boolean) {
        val binding = activity.binding
        if (visible) {
            binding.emoticonPicker.setVisibility(View.GONE)
            activity.scrollToBottom()
            return
        }
        if (binding.messageInput.getText().toString().trim().isEmpty()) {
            binding.moreButton.setVisibility(View.GONE)
        } else {
            binding.moreButton.setVisibility(View.VISIBLE)
        }
    }
}
