/*
 * Turns emoji codes typed into the chat input into inline images, and toggles the more button by
 * whether the trimmed input is empty. onTextChanged records where the change started and how many
 * characters were inserted. afterTextChanged reads those two fields, scans only the inserted range
 * with EmojiManager's pattern, and attaches a scaled ImageSpan over each match that has a
 * drawable.
 */
package com.sollenix.salviaplus.ui.activity

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.View
import emoji.EmojiManager

class ChatEmojiTextWatcher(val chatActivity: NewImChatActivity) : TextWatcher {
    /**
     * lastCount and lastStart carry the insertion from onTextChanged to afterTextChanged, so the
     * two calls must arrive in that order.
     */
    var lastCount = 0
    var lastStart = 0

    override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
        this.lastStart = i
        this.lastCount = i3
        val binding = this.chatActivity.binding
        if (binding.messageInput.getText().toString().trim().isEmpty()) {
            binding.moreButton.setVisibility(View.GONE)
        } else {
            binding.moreButton.setVisibility(View.VISIBLE)
        }
    }

    override fun afterTextChanged(editable: Editable) {
        val length = editable.length
        val i = this.lastStart
        val i2 = this.lastCount
        // Replace emoji codes typed in the changed range with their images
        if (i2 > 0 && length >= i + i2) {
            val matcher = EmojiManager.pattern.matcher(editable.subSequence(i, i + i2))
            while (matcher.find()) {
                val group = editable.subSequence(matcher.start() + i, i + matcher.end()).toString()
                val drawable: Drawable? = EmojiManager.getDrawable(this.chatActivity, group)
                if (drawable != null) {
                    // Images are drawn at 45% of their intrinsic size, e.g. 64 px becomes 28 px
                    // after truncation.
                    drawable.setBounds(0, 0, (drawable.getIntrinsicWidth().toFloat() * 0.45f).toInt(), (drawable.getIntrinsicHeight().toFloat() * 0.45f).toInt())
                }
                if (drawable != null) {
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not
                    // absorbed into the span.
                    editable.setSpan(ImageSpan(drawable, 0), matcher.start() + i, i + matcher.end(), 33)
                }
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
}
