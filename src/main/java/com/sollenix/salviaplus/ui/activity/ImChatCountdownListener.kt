/*
 * Feeds the chat screen's countdown timer: each tick writes the remaining hours and minutes into
 * the reply text, and when the timer ends the footer tip is hidden and the chat limit is loaded
 * again.
 */
package com.sollenix.salviaplus.ui.activity

import android.annotation.SuppressLint
import android.text.Html
import app.ui.CountdownTimer
import com.sollenix.salviaplus.R

class ImChatCountdownListener(
    private val activity: NewImChatActivity
) : CountdownTimer.TimerListener {

    override fun onTimerFinish() {
        activity.hideFooterTip()


        activity.loadChatLimit()
    }

    @SuppressLint("StringFormatInvalid", "StringFormatMatches")
    override fun onTimerTick(millisUntilFinished: Long) {

        // Example: 3,725,000 ms gives 3725 s, so 1 hour and 2 minutes, shown as 01 and 02;
        // leftover seconds are dropped.
        val totalSeconds = (millisUntilFinished / 1000).toInt()


        val hours = totalSeconds / 3600

        val formattedHours = if (hours < 10) "0$hours" else hours.toString()


        val minutes = (totalSeconds - hours * 3600) / 60

        val formattedMinutes = if (minutes < 10) "0$minutes" else minutes.toString()


        val nextResetHours = activity.getString(R.string.fast_gift_suffix)
            .format(formattedHours, formattedMinutes)

        @Suppress("DEPRECATION")
        val displayText = Html.fromHtml(nextResetHours)

        activity.binding.replyText.text = displayText
    }
}
