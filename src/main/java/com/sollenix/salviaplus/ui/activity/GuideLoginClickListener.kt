/*
 * Handles two kinds of click on the guide login screen: a plain toggle of the avatar view's
 * selected state, and a rapid-tap detector that reveals hidden rows. The detector keeps the latest
 * tap times in the activity's tapTimestamps array. It uses isAgreementChecked as a flag that
 * blocks a second trigger for two seconds.
 */
package com.sollenix.salviaplus.ui.activity

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView

/**
 * Click listener for GuideLoginActivity:
 * type 0 = toggle the selected state of the agreement check image
 * type 1 = count quick repeated taps; once enough fall within the interval,
 *          reveal the hidden rows
 */
class GuideLoginClickListener(
    private val guideActivity: GuideLoginActivity,
    private val clickType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.clickType) {
            0 -> {
                val checkView: ImageView = guideActivity.binding.avatar
                checkView.isSelected = !checkView.isSelected
            }
            else -> {
                val clickTimes = guideActivity.tapTimestamps
                // Shifts the window left by one, dropping the oldest time, so the newest tap goes
                // in the last slot.
                System.arraycopy(
                    clickTimes,
                    1,
                    clickTimes,
                    0,
                    clickTimes.size - 1
                )
                clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
                // True when the oldest stored tap is within tapIntervalMs of now, meaning every
                // tap in the array fell inside the interval. For example, with 5 slots and 1000
                // ms, a fifth tap less than a second after the first passes.
                if (clickTimes[0] >= SystemClock.uptimeMillis() - guideActivity.tapIntervalMs) {
                    if (!guideActivity.isAgreementChecked) {
                        guideActivity.isAgreementChecked = true
                        val infoView = guideActivity.binding.infoRow
                        if (infoView.getVisibility() == View.INVISIBLE) {
                            guideActivity.binding.statsRow.setVisibility(View.VISIBLE)
                            guideActivity.binding.infoRow.setVisibility(View.VISIBLE)
                        }
                        // A fresh zeroed array means the next burst must collect the full count
                        // again.
                        guideActivity.tapTimestamps = LongArray(guideActivity.tapCountLimit)
                        // The flag clears after 2000 ms, posted to this thread's looper.
                        val handler = Handler(Looper.myLooper()!!)
                        handler.postDelayed({
                            guideActivity.isAgreementChecked = false
                        }, 2000L)
                        return
                    }
                }

            }
        }
    }
}
