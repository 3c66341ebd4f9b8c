/*
 * Handles the reply to the Facebook sign-in request on the guide login screen. The JSON reply is
 * parsed into sign-in data. Expert accounts are signed out of Facebook and shown the
 * account_anchor message. Other users get login analytics, plus registration events on a first
 * sign-up, and have their login saved through LoginHelper, which is given a GuideLoginSnsCallback.
 */
package com.sollenix.salviaplus.ui.activity

import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import api.ApiException2
import api.ApiObserver
import app.util.FacebookLoginManager
import app.util.LoginHelper
import unnamed.StringUtils
import parser.ChatWelfareParser as RespParser

class LoginCallback(private val activity: GuideLoginActivity) : ApiObserver<JsonObject>() {

    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun handleResult(response: JsonObject) {
        // The dialog is dismissed before the isFinishing check, so it closes even when the screen
        // is going away.
        activity.dismissDialog()
        if (!activity.isFinishing) {
            val signinResp = RespParser.parseSnsInfo(response.toString())
            if (signinResp.is_expert) {
                // A failed logout is ignored, and the message is shown either way.
                try {
                    FacebookLoginManager.logOut()
                } catch (e: Exception) {
                }
                activity.showMessage(activity.getString(R.string.account_anchor))
            } else {
                val bundle = StringUtils.singleStringBundle("login_type", "facebook")
                val firebaseAnalytics = activity.firebaseAnalytics
                firebaseAnalytics?.logEvent("login_and", bundle)

                // is_register marks a new account. The AppsFlyer completed-registration event and
                // the Firebase complete_registration event are logged only then, on top of
                // login_and.
                if (signinResp.is_register) {
                    AppsFlyerLib.getInstance().logEvent(activity, "af_complete_registration", null)
                    val firebaseAnalytics2 = activity.firebaseAnalytics
                    firebaseAnalytics2?.logEvent("complete_registration", null)
                }

                val callback = GuideLoginSnsCallback(signinResp, activity)
                LoginHelper.saveLoginInfo(activity, signinResp, callback)
            }
        }
    }

    override fun handleError(error: ApiException2) {
        activity.dismissDialog()
        if (activity.isFinishing) return
        try {
            // Any request error also signs the Facebook session out, ignoring logout failures,
            // before the error text is shown.
            FacebookLoginManager.logOut()
        } catch (e: java.lang.Exception) {
        }
        activity.showMessage(error.errorMessage)
    }
}
