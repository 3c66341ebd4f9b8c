/*
 * Subscriber for the fresh IM token fetched after a 302 failure in LoginCallback; it stores accid
 * and token in preferences before retrying the login with them through MyApplication.retryLogin.
 */
package app.events

import api.ApiException2
import api.ApiObserver
import app.util.PrefsManager
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.auth.LoginInfo
import com.sollenix.salviaplus.MyApplication

class TokenLoginHandler(val app: MyApplication) : ApiObserver<Any>() {

    override fun onStart() {

    }

    override fun handleError(error: ApiException2) {

    }

    override fun handleResult(data: Any) {
        // Any payload other than a JsonObject makes this cast throw.
        val tokenData = data as JsonObject
        val accid = tokenData.get("accid").asString
        PrefsManager.getInstance().putString("nim_accid", accid)
        val token = tokenData.get("token").asString
        PrefsManager.getInstance().putString("nim_token", token)
        val loginInfo = LoginInfo(tokenData.get("accid").asString, tokenData.get("token").asString)
        MyApplication.retryLogin(app, loginInfo)
    }
}
