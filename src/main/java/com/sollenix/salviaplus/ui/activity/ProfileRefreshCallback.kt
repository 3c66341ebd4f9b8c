/*
 * Refreshes the profile after a request, showing the loading dialog on start and closing it on any
 * reply. On success it copies only the parsed nickname and avatar into the activity's existing
 * person, then redraws with showPersonInfo. Errors show errorMessage.
 */
package com.sollenix.salviaplus.ui.activity

import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import parser.ChatWelfareParser as ProfileParser

/**
 * Callback for the profile refresh.
 * Parses the response and updates the person's nickname and avatar.
 */
class ProfileRefreshCallback(
    private val activity: PerfectUserInfoActivity,
) : ApiObserver<Any>() {

    override fun handleResult(t: Any) {
        val obj = t as JsonObject
        activity.dismissLoadingDialog()
        if (activity.isFinishing) return

        val entity = ProfileParser.parseProfile(obj.toString())
        // All other person fields keep their current values.
        activity.person.nickName = entity.nickName
        activity.person.photo = entity.avatar
        PerfectUserInfoActivity.showPersonInfo(activity)
    }

    override fun handleError(error: ApiException2) {
        activity.dismissLoadingDialog()
        if (activity.isFinishing) return
        activity.showMessage(error.errorMessage)
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }
}
