/*
 * Mode 0 opens the share menu with a PermissionCallback for this activity, and any other mode
 * opens the birthday picker.
 */
package com.sollenix.salviaplus.ui.activity

import android.view.View
import app.util.DialogHelper

class PerfectUserInfoSecondaryClickListener(
    private val activity: PerfectUserInfoActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                DialogHelper.showShareMenu(activity, PermissionCallback(activity))
            }
            else -> {
                activity.showBirthdayPicker()
            }
        }
    }
}
