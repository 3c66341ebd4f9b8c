package com.sollenix.salviaplus.ui.activity

import android.view.View
import android.widget.Toast
import app.util.AppUtils
import app.util.DialogHelper
import com.sollenix.salviaplus.ui.fragment.LiveChannelDelayTask
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog

/**
 * Runnable for deferred actions across different screens.
 * type 0: apply immersive mode to the VoiceActivity
 * type 1: hide the tip view of WalletActivity
 * type 2: hide the notice layout of LiveChannelFragment
 * type 3: advance the live duration and warn when 180 seconds remain
 * else: show a toast from NewcomerBenefitsDialog
 */
class DeferredActionRunnable(
    private val target: Any,
    private val type: Int,
) : Runnable {

    override fun run() {
        // The target's class must match type. A mismatched pair throws ClassCastException.
        when (type) {
            0 -> {
                AppUtils.applyImmersiveMode((target as VoiceActivity.InnerCallback).activity)
            }
            1 -> {
                val activity = target as WalletActivity
                activity.binding.tvTipsText.visibility = View.GONE
            }
            2 -> {
                (target as LiveChannelFragment).noticeLayout.visibility = View.GONE
            }
            3 -> {
                val bind = target as LiveChannelDelayTask
                val fragment = bind.fragment
                // Each run adds one to durationSeconds before the label is rebuilt.
                fragment.durationSeconds++
                fragment.tvLiveId.text = String.format(
                    fragment.activity!!.getString(2131887017),
                    AppUtils.formatDuration(fragment.durationSeconds)
                )
                // Remaining is the limit minus the time elapsed since startSeconds. For example,
                // limit 600, start 100 and duration 520 gives 180.
                val remaining = fragment.durationLimitSec - (fragment.durationSeconds - fragment.startSeconds)
                // This is an exact match, so the dialog appears only on the run that lands on 180.
                if (remaining == 180) {
                    DialogHelper.showPriceDialog(
                        fragment.requireActivity(), "-1",
                        fragment.activity!!.getString(2131886842),
                        com.sollenix.salviaplus.ui.fragment.LiveChannelDialogCallback(bind)
                    )
                }
            }
            else -> {
                val dialog = target as NewcomerBenefitsDialog
                Toast.makeText(dialog.context, dialog.getString(2131886726), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
