/*
 * Observes the server's reply to a Google sign-in from the guide login screen. A reply is parsed
 * into SnsInfoResp, and expert accounts are refused and signed out of Google. Other accounts get
 * analytics events for login or registration and are then saved through LoginHelper with a
 * GuideLoginResultCallback. On error it clears the pending flag, signs out of Google when a stored
 * account login exists, shows the error and logs a failure event.
 */
package com.sollenix.salviaplus.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import api.ApiException2
import api.ApiObserver
import com.sollenix.salviaplus.api.resp.SnsInfoResp
import parser.ChatWelfareParser as RespParser
import unnamed.StringUtils
import app.util.GoogleSignInHelper
import app.util.LoginHelper
import app.util.PrefsManager
import app.util.SessionStore

class GoogleLoginCallback(
    private val activity: GuideLoginActivity
) : ApiObserver<JsonObject>() {

    override fun onStart() {
        val activity = this.activity
        activity.showLoadingDialog()
    }

    override fun handleResult(jsonObject: JsonObject) {
        val activity = this.activity
        // A finishing activity gets no further UI or analytics work from this reply.
        if (activity.isFinishing) return

        val infoResp: SnsInfoResp = RespParser.parseSnsInfo(jsonObject.toString())
        // Expert accounts are rejected; a Google sign-out failure is ignored, so the dialog, the
        // pending flag and the message are still handled.
        if (infoResp.is_expert) {
            try {
                GoogleSignInHelper.signOut()
            } catch (_: Exception) {
            }
            activity.dismissDialog()
            activity.isGoogleLoginPending = false
            val string = activity.getString(2131886737)
            activity.showMessage(string)
            return
        }

        // Logged for every accepted reply, before the split between registration and login.
        val bundle = StringUtils.stringBundle("login_type", "google")
        val firebaseAnalytics: FirebaseAnalytics? = activity.firebaseAnalytics
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(
                "login_and",
                bundle
            )
        }

        // Both branches set isLoginSuccess; is_register only decides which events are logged, and
        // registrations are also reported to AppsFlyer.
        if (infoResp.is_register) {
            PrefsManager.getInstance().putBoolean("isLoginSuccess", true)
            val firebaseAnalytics2 = activity.firebaseAnalytics
            if (firebaseAnalytics2 != null) {
                firebaseAnalytics2.logEvent(
                    "register_success",
                    null
                )
            }
            AppsFlyerLib.getInstance().logEvent(
                activity,
                "af_complete_registration",
                null
            )
            val firebaseAnalytics3 = activity.firebaseAnalytics
            if (firebaseAnalytics3 != null) {
                firebaseAnalytics3.logEvent(
                    "complete_registration",
                    null
                )
            }
        } else {
            PrefsManager.getInstance().putBoolean("isLoginSuccess", true)
            val firebaseAnalytics4 = activity.firebaseAnalytics
            if (firebaseAnalytics4 != null) {
                firebaseAnalytics4.logEvent(
                    "login_success",
                    null
                )
            }
        }

        LoginHelper.saveLoginInfo(
            activity,
            infoResp,
            GuideLoginResultCallback(
                infoResp,
                activity
            )
        )
    }

    override fun handleError(error: ApiException2) {
        val activity = this.activity
        // Reset before the finishing check, so the dialog and the pending flag are cleared even
        // while the activity is closing.
        activity.dismissDialog()
        activity.isGoogleLoginPending = false
        if (activity.isFinishing) return

        try {
            // Sign-out runs only when a stored account login exists; an exception from either call
            // is swallowed.
            if (!TextUtils.isEmpty(SessionStore.getUserAccountInfo().login)) {
                GoogleSignInHelper.signOut()
            }
        } catch (_: Exception) {
        }

        activity.showMessage(error.errorMessage)
        val bundle = Bundle()
        // The event carries error.message, while the user is shown error.errorMessage.
        bundle.putString("error_msg", error.message)
        val firebaseAnalytics = activity.firebaseAnalytics
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("login_failed", bundle)
        }
    }
}
