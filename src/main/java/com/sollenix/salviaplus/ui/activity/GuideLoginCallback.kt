/*
 * Handles the social-login response on the guide login screen. onStart shows a loading dialog. On
 * an error or an expert account, it dismisses the dialog, clears isGoogleLoginPending and shows a
 * message. Otherwise it records the isBind preference, logs analytics events and passes the parsed
 * response to LoginHelper.saveLoginInfo with a LoginResultCallback.
 */
package com.sollenix.salviaplus.ui.activity

import android.os.Bundle
import api.ApiException2
import api.ApiObserver
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.SnsInfoResp
import parser.ChatWelfareParser as RespParser
import app.util.FacebookLoginManager
import app.util.LoginHelper
import app.util.PrefsManager

class GuideLoginCallback(val activity: GuideLoginActivity) : ApiObserver<Any>() {
    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun handleError(e: ApiException2) {
        activity.dismissDialog()
        activity.isGoogleLoginPending = false
        activity.showMessage(e.errorMessage)
    }

    override fun handleResult(obj: Any) {
        val jsonObject: JsonObject = obj as JsonObject
        if (!activity.isFinishing()) {
            val snsInfoResp: SnsInfoResp = RespParser.parseSnsInfo(jsonObject.toString())
            // Expert accounts are turned away: the Facebook session is logged out, any exception
            // from that is swallowed, and the method returns before anything is saved.
            if (snsInfoResp.is_expert) {
                try {
                    FacebookLoginManager.logOut()
                } catch (unused: Exception) {
                }
                activity.dismissDialog()
                activity.isGoogleLoginPending = false
                activity.showMessage(activity.getString(R.string.exp_prompt))
                return
            }
            // isBind becomes true only when the list contains "google"; a non-empty list without
            // it leaves the earlier value untouched, while a null or empty list sets false.
            if (snsInfoResp.connect_sns != null && !snsInfoResp.connect_sns!!.isEmpty()) {
                if (snsInfoResp.connect_sns!!.contains("google")) {
                    PrefsManager.getDefault().putBoolean("isBind", true)
                }
            } else {
                PrefsManager.getDefault().putBoolean("isBind", false)
            }
            val bundle = Bundle()
            bundle.putString("login_type", "no_login")
            if (activity.firebaseAnalytics != null) {
                activity.firebaseAnalytics?.logEvent("login_and", bundle)
            }
            // New registrations log register_success, the AppsFlyer af_complete_registration event
            // and complete_registration, while returning users log login_success. The Firebase
            // events are skipped when firebaseAnalytics is null, but the AppsFlyer one is not.
            if (snsInfoResp.is_register) {
                if (activity.firebaseAnalytics != null) {
                    activity.firebaseAnalytics?.logEvent("register_success", null)
                }
                AppsFlyerLib.getInstance().logEvent(activity, "af_complete_registration", null)
                if (activity.firebaseAnalytics != null) {
                    activity.firebaseAnalytics?.logEvent("complete_registration", null)
                }
            } else if (activity.firebaseAnalytics != null) {
                activity.firebaseAnalytics?.logEvent("login_success", null)
            }
            LoginHelper.saveLoginInfo(activity, snsInfoResp, LoginResultCallback(activity))
        }
    }
}
