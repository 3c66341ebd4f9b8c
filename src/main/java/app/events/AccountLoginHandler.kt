/*
 * Takes a token response shaped as a JSON object with "accid" and "token", saves both under the
 * "nim_accid" and "nim_token" preferences, then passes them to MyApplication.retryLogin; start and
 * error callbacks do nothing.
 */
package app.events

import api.ApiException2
import api.ApiObserver
import app.util.PrefsManager
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.auth.LoginInfo
import com.sollenix.salviaplus.MyApplication

class AccountLoginHandler(val app: MyApplication) : ApiObserver<Any>() {

    override fun onStart() {

    }

    override fun handleError(error: ApiException2) {

    }

    override fun handleResult(data: Any) {
        // A missing "accid" key makes get return null and asString throw before anything is saved.
        val tokenData = data as JsonObject
        val accid = tokenData.get("accid").asString
        PrefsManager.getInstance().putString("nim_accid", accid)
        val token = tokenData.get("token").asString
        PrefsManager.getInstance().putString("nim_token", token)
        val loginInfo = LoginInfo(tokenData.get("accid").asString, tokenData.get("token").asString)
        MyApplication.retryLogin(app, loginInfo)
    }
}
