/*
 * Task for the UI thread of the recharge-failure list: mode 0 shows the loading dialog, and any
 * other mode shows the query-failure message.
 */
package com.sollenix.salviaplus.ui.activity

import com.sollenix.salviaplus.R

class FailRechargeUiRunnable(
    private val activity: FailRechargeListActivity,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                activity.showLoadingDialog()
            }
            else -> {
                activity.showMessage(activity.getString(R.string.query_fail))
            }
        }
    }
}
