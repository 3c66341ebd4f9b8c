/*
 * Groups the login-state work. It saves a sign-in reply into two preference stores and the request
 * headers, then notifies Flutter. It tears everything down again on logout, including chat and RTM
 * sessions. It also shows error messages split into a title and a body.
 */
package app.util

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.webkit.WebStorage
import api.ApiConfig
import task.BackgroundTask
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.SnsInfoResp
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity
import app.dispatch.MultiTaskRunnable
import flutter.FlutterEventChannel
import flutter.HeaderInitializer
import app.rtm.RtmManager

object LoginHelper {

    /**
     * A message such as "A；B" gives title A and body B. An empty part falls back to the
     * client-error title or the out-of-budget text. A message without the full-width semicolon
     * keeps an empty title and the whole text as the body.
     */
    fun showSplitMessage(
        activity: Activity, message: String?
    ) {
        var newMessage = message
        var title: String? = ""
        if (newMessage == null) {
            newMessage = ""
        }
        val sub = activity.resources.getString(R.string.application_error_client)
        val budget =
            activity.resources.getString(R.string.title_out_of_budget)
        val contains = newMessage.contains("；")
        if (contains) {
            val s = newMessage.split("；".toRegex()).toTypedArray()
            title = if (s.size > 0 && !TextUtils.isEmpty(s[0])) s[0] else sub
            newMessage = if (s.size > 1 && !TextUtils.isEmpty(s[1])) s[1] else budget
        }
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one.
        val handler = Handler()
        handler.post(MultiTaskRunnable(activity, 9, title, newMessage))
    }

    /**
     * 退出登录
     */
    @JvmStatic fun logout(context: Activity?) {

        // Clears local state first, then the web, chat and RTM sessions.
        SessionStore.clearSession()

        PrefsManager.of("lasttarotmsg").clear()
        PrefsManager.getDefault().putString("tarotcouponId", "")
        ApiConfig.initUserIDAndToken()

        // Web storage is wiped only when a live, non-finishing activity is given.
        if (context != null && !context.isFinishing) {
            WebStorage.getInstance().deleteAllData()
        }
        SessionStore.clearLiveSession()
        PrefsManager.getDefault().remove("version")

        // Logs out of the NIM service and then drops its stored account id and token.
        NIMClient.getService(AuthService::class.java).logout()
        PrefsManager.getDefault().remove("nim_accid")
        PrefsManager.getDefault().remove("nim_token")

        val rtm = RtmManager.holder
        // The RTM client is released only if one exists, and any pending remote invitation is
        // cleared.
        rtm.get().logout2()
        rtm.get().client?.release()
        rtm.get().invitationHolder.remoteInvitation = null

    }

    /**
     * Sends {"key":"doLogin","value":{"token":token}} over the Flutter channel; the token may be
     * null.
     */
    fun sendLoginEvent(token: String?) {
        val value: MutableMap<String, Any?> = HashMap()
        value["token"] = token
        val event = HashMap<String, Any?>()
        event["key"] = "doLogin"
        event["value"] = value
        FlutterEventChannel.getInstance().sendEvent(event)
    }

    /**
     * The order matters: onPrepare runs before any write, and onSuccess runs only after both
     * stores, the headers and the Flutter event are updated. The putInt calls take the value first
     * and the key second.
     */
    fun saveLoginInfo(
        activity: GuideLoginActivity,
        resp: SnsInfoResp,
        callback: LoginCallback
    ) {
        callback.onPrepare()
        PrefsManager.getDefault().putString("token", resp.token)
        PrefsManager.getDefault().putString("email", resp.email)
        PrefsManager.getDefault().putInt(resp.email_verified, "emailVerified")

        PrefsManager.getDefault().putString("uid", resp.uid)
        PrefsManager.getDefault().putString("nickName", resp.nickname)
        PrefsManager.getDefault().putString("picp", resp.avatar)
        PrefsManager.getDefault().putInt(resp.birth_y, "year")
        PrefsManager.getDefault().putInt(resp.birth_m, "month")
        PrefsManager.getDefault().putInt(resp.birth_d, "day")
        PrefsManager.getDefault().putInt(resp.gender, "gender")

        ApiConfig.initUserIDAndToken()

        HeaderInitializer.sharedPrefs().putString("nickName", resp.nickname)
        HeaderInitializer.sharedPrefs().putString("avatar", resp.avatar)
        HeaderInitializer.sharedPrefs().putInt(
            if (TextUtils.isEmpty(resp.uid)) 0 else resp.uid.toInt(), "uid"
        )
        HeaderInitializer.sharedPrefs().putInt(resp.birth_y, "year")
        HeaderInitializer.sharedPrefs().putInt(resp.birth_m, "month")
        HeaderInitializer.sharedPrefs().putInt(resp.birth_d, "day")
        HeaderInitializer.sharedPrefs().putInt(resp.gender, "gender")
        HeaderInitializer.sharedPrefs().putString("email", resp.email)

        // With an empty token, any earlier OI-AUTH value is left as it is.
        if (!TextUtils.isEmpty(resp.token)) {
            HeaderInitializer.sharedPrefs().putString("OI-AUTH", resp.token)
        }

        HeaderInitializer.initHeaders(activity)

        LoginHelper.sendLoginEvent(resp.token)

        Thread(BackgroundTask(3)).start()

        callback.onSuccess()

        // Cleared after onSuccess, so callback code still sees the old entries.
        PrefsManager.of("lasttarotmsg").clear()
    }

    /**
     * Callback for saveLoginInfo: onPrepare comes before the writes, onSuccess after them.
     */
    interface LoginCallback {
        fun onPrepare()
        fun onSuccess()
    }
}
