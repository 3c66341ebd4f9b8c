/*
 * Receives the remaining chat count, shows it through the text_chat_remain toast and re-enables
 * the more button.
 */
package com.sollenix.salviaplus.ui.activity

import com.sollenix.salviaplus.R

class CountTextUpdater(private val activity: NewImChatActivity) : (Int) -> Unit {
    override fun invoke(remain: Int) {
        activity.showToast(String.format(activity.getString(R.string.text_chat_remain), remain))
        activity.binding.moreButton.isEnabled = true
    }
}
