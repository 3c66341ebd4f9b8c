/*
 * Handles the IM SDK login outcome: success sets a per-user "nim_login_" flag and posts
 * "nim_logined", an exception clears the stored IM credentials, and failure code 302 requests a
 * fresh IM token once, handled by TokenLoginHandler.
 */
package app.events

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import api.ApiClient
import app.util.PrefsManager
import app.util.SessionStore
import bus.EventBus
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.sollenix.salviaplus.MyApplication

class LoginCallback(val app: MyApplication) : RequestCallback<Any?> {

    override fun onException(e: Throwable?) {
        PrefsManager.getInstance().remove("nim_accid")
        PrefsManager.getInstance().remove("nim_token")
    }

    override fun onFailed(code: Int) {
        if (code == 302) {
            // The flag is set before the request, so while it stays true later 302 failures send
            // no further token request.
            if (!app.isFirstLaunch) {
                app.isFirstLaunch = true
                // IM登录异常需要重试
                ApiClient(0).service.updateMsgCenterToken()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TokenLoginHandler(app))
            }
        }
    }

    override fun onSuccess(response: Any?) {
        val loginResponse = response as LoginInfo
        val uid = SessionStore.getUserAccountInfo().uid.toString()
        PrefsManager.getInstance().putBoolean("nim_login_" + uid, true)
        EventBus.post("nim_logined", "nim_logined")
    }
}
