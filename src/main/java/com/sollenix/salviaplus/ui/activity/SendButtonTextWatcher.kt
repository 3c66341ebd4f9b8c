/*
 * Restyles the send label as the chat input changes. Any text gives it a triad_1 background with
 * white text. An empty field restores the ic_not_login_join drawable with excitedColor text.
 */
package com.sollenix.salviaplus.ui.activity

import android.text.Editable
import android.text.TextWatcher
import compat.ColorResolver
import com.sollenix.salviaplus.R

class SendButtonTextWatcher(private val activity: LiveChatActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}

    /**
     * Runs on every edit, so the style follows the current content, including after a clear or a
     * paste.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.toString().isNotEmpty()) {
            activity.binding.label.setBackgroundColor(ColorResolver.getColor(activity, R.color.triad_1))
            activity.binding.label.setTextColor(ColorResolver.getColor(activity, R.color.white))
        } else {
            activity.binding.label.setBackgroundResource(R.drawable.ic_not_login_join)
            activity.binding.label.setTextColor(ColorResolver.getColor(activity, R.color.excitedColor))
        }
    }
}
