/*
 * Shows the chat's more button only while the input holds any characters; the text is not trimmed
 * here, so input of only spaces keeps the button visible.
 */
package com.sollenix.salviaplus.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class ChatInputWatcher(val activity: NewImChatActivity) : TextWatcher {
    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        val binding = activity.binding
        if (charSequence.isNullOrEmpty()) {
            binding.moreButton.setVisibility(View.GONE)
        } else {
            binding.moreButton.setVisibility(View.VISIBLE)
        }
    }

    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
}
