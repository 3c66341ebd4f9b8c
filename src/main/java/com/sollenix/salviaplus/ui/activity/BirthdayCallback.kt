/*
 * Reacts to the profile-save request on the info screen. onStart shows a loading dialog, and
 * onError hides it and shows the server message. onSuccess stores the person locally, logs a
 * target-user event when it applies, then either opens the main screen or returns RESULT_OK to the
 * caller.
 */
package com.sollenix.salviaplus.ui.activity

import api.ApiException2
import app.ui.MessageDialog
import flutter.HeaderInitializer
import network.BaseResponse
import callback.DataCallback
import app.util.SessionStore
import java.util.Calendar

class BirthdayCallback(val activity: PerfectUserInfoActivity) : DataCallback<BaseResponse?> {
    override fun onSuccess(baseResponse: BaseResponse?) {
        // The dialog is dismissed before the finishing check here, while onError dismisses it only
        // if the activity is still alive.
        activity.dismissLoadingDialog()
        if (!activity.isFinishing()) {
            SessionStore.savePerson(activity.person)
            HeaderInitializer.saveUserProfile(activity.person, SessionStore.getUserAccountInfo())
            // get(1) is Calendar.YEAR; with current year Y, birth years from Y-50 to Y-25
            // inclusive pass the check below.
            val i: Int = Calendar.getInstance().get(1)
            // Users born between 50 and 25 years ago
            if (activity.person.getGender() == 0 && activity.person.getYear() <= i - 25 && activity.person.getYear() >= i - 50) {
                activity.analytics!!.logEvent("target_users", null)
            }
            // type 0 goes on to the main screen; any other type hands RESULT_OK (-1) back and
            // closes this screen.
            if (activity.type == 0) {
                activity.navigateToMain()
                return
            }
            activity.setResult(-1)
            activity.finish()
        }
    }

    override fun onError(e: ApiException2) {
        if (!activity.isFinishing()) {
            activity.dismissLoadingDialog()
            MessageDialog(activity, e.errorMessage).show()
        }
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }
}
