/*
 * Fills the status text with the count, formatted into the last_recording_tip string, each time it
 * is invoked.
 */
package com.sollenix.salviaplus.ui.activity

import com.sollenix.salviaplus.R

class CountFormatCallback(private val activity: NewImChatActivity) : (Int) -> Unit {
    override fun invoke(count: Int) {
        activity.binding.statusText.text = java.lang.String.format(activity.getString(R.string.last_recording_tip), count)
    }
}
