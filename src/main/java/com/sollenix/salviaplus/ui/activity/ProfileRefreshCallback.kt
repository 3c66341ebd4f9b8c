package com.sollenix.salviaplus.ui.activity

import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import app.util.ProfileParser

/**
 * Callback for the profile refresh.
 * Parses the response and updates the person's nickname and avatar.
 */
class ProfileRefreshCallback(
    private val activity: PerfectUserInfoActivity,
) : ApiObserver() {

    override fun onSuccess(t: Any?) {
        val obj = t as JsonObject
        activity.dismissLoadingDialog()
        if (activity.isFinishing) return

        val entity = ProfileParser.parse(obj.toString())
        // Only nickname and avatar are replaced. All other fields of the existing person are kept.
        activity.person.nickName = entity.nickName
        activity.person.photo = entity.avatar
        PerfectUserInfoActivity.refreshViewStatic(activity)
    }

    override fun onError(error: ApiException2) {
        activity.dismissLoadingDialog()
        // The dialog is dismissed before the finishing check. The error text is shown only while
        // the screen is alive.
        if (activity.isFinishing) return
        activity.showMessage(error.message)
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }
}
