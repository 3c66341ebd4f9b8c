/*
 * Runs after a login completes. It logs registration for new accounts, stores the promotion
 * channel and cancels the countdown. Then it sends the user either to profile completion or to the
 * main screen.
 */
package com.sollenix.salviaplus.ui.activity

import bus.EventBus
import android.content.Intent
import com.sollenix.salviaplus.api.resp.LoginResp
import app.util.LoginHelper
import app.util.PrefsManager

class LoginSuccessListener(
    private val resp: LoginResp,
    private val activity: LoginActivity
) : LoginHelper.LoginCallback {

    override fun onPrepare() {}

    override fun onSuccess() {
        if (resp.is_register) {
            activity.analytics?.logEvent("register", null)
        }

        val sourcePromote = resp.accountInfo.source_promote
        // The value comes first and the key second; the channel number is stored under channelNum.
        PrefsManager.getInstance().putInt(sourcePromote, "channelNum")

        val setBirthday = resp.birth.isSetBirthday
        val gender = resp.birth.gender
        activity.binding.countdown.cancel()

        // A missing birthday or a gender of -1 opens PerfectUserInfoActivity with type 0 and
        // request code 1. This activity is not finished, so it can receive the result.
        if (!setBirthday || gender == -1) {
            val intent = Intent()
            intent.setClass(activity, PerfectUserInfoActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            intent.putExtra("type", 0)
            activity.startActivityForResult(intent, 1)
        } else {
            // Complete profiles open MainActivity, which is reused if it is already on top.
            // login_success is posted before this screen finishes.
            val intent = Intent()
            intent.setClass(activity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            activity.startActivity(intent)
            EventBus.post("login_success", "login_success")
            activity.finish()
        }
    }
}
