/*
 * Handles the profile save request. On a result, status "0" shows the server msg in a
 * MessageDialog. Any other status syncs the activity's person through AppUtils.syncPersonProfile,
 * passing a BirthdayCallback built on the activity.
 */
package com.sollenix.salviaplus.ui.activity

import api.ApiException2
import api.ApiObserver
import app.ui.MessageDialog
import app.util.AppUtils
import com.google.gson.JsonObject

/**
 * Callback for saving the user profile. Shows the server message when the
 * status is "0", otherwise syncs the person via AppUtils.syncPersonProfile.
 */
class ProfileSaveCallback(
    private val activity: PerfectUserInfoActivity,
) : ApiObserver<Any>() {

    override fun handleResult(t: Any) {
        val obj = t as JsonObject
        activity.dismissLoadingDialog()
        if (activity.isFinishing) return

        if ("0" == obj.get("status").getAsString()) {
            val msg = obj.get("msg").getAsString()
            MessageDialog(activity, msg).show()
        } else {
            AppUtils.syncPersonProfile(activity, activity.person, BirthdayCallback(activity))
        }
    }

    /**
     * When the activity is finishing, this returns before closing the loading dialog. Otherwise
     * the error message is shown first and the dialog closes after.
     */
    override fun handleError(error: ApiException2) {
        if (activity.isFinishing) return
        val msg = error.message
        MessageDialog(activity, msg).show()
        activity.dismissLoadingDialog()
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }
}
