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
        activity.dismissLoading()
        if (!activity.isFinishing()) {
            // The profile is saved locally before navigating, so the next screen reads the updated
            // data.
            SessionStore.savePerson(activity.userInfo)
            HeaderInitializer.saveUserProfile(activity.userInfo, SessionStore.getUserAccountInfo())
            val i: Int = Calendar.getInstance().get(1)
            // Users born between 50 and 25 years ago
            if (activity.userInfo.getGender() == 0 && activity.userInfo.getYear() <= i - 25 && activity.userInfo.getYear() >= i - 50) {
                activity.firebaseAnalytics!!.logEvent("target_users", null)
            }
            if (activity.launchType == 0) {
                activity.goNext()
                return
            }
            // -1 is RESULT_OK. launchType 0 goes on to the next step instead of returning a
            // result.
            activity.setResult(-1)
            activity.finish()
        }
    }

    override fun onError(e: ApiException2) {
        if (!activity.isFinishing()) {
            activity.dismissLoading()
            MessageDialog(activity, e.errorMessage).show()
        }
    }

    override fun onStart() {
        activity.showLoading()
    }
}
