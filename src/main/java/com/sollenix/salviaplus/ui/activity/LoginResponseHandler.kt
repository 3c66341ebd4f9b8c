/*
 * Turns a successful login reply into saved session state. The JSON is read field by field into a
 * LoginResp that holds a UserAccountInfo and a Person. Expert accounts, and minors with a notice,
 * only get a message and stay on the screen. Every other account logs analytics events, writes its
 * token, ids and profile fields to preferences, rebuilds request headers, starts a background task
 * and hands off to LoginSuccessListener. Failure shows the error in a dialog.
 */
package com.sollenix.salviaplus.ui.activity

import android.text.TextUtils
import api.ApiConfig
import api.ApiException2
import api.ApiObserver
import app.ui.MessageDialog
import app.util.LoginHelper
import app.util.PrefsManager
import app.util.SessionStore
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.LoginResp
import com.sollenix.salviaplus.entity.Person
import com.sollenix.salviaplus.entity.UserAccountInfo
import flutter.HeaderInitializer
import org.json.JSONObject
import parser.ChatWelfareParser as SnsInfoParser
import task.BackgroundTask
import unnamed.StringUtils

class LoginResponseHandler(
    private val activity: LoginActivity
) : ApiObserver<JsonObject>() {

    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun handleResult(response: JsonObject) {
        // Nothing from the reply is applied once the activity is finishing.
        if (activity.isFinishing) return
        activity.dismissLoadingDialog()
        val responseJson = response.toString()

        val parsed = LoginResp()
        // The Gson tree is parsed again with org.json so that the opt getters give 0 or an empty
        // string for missing keys instead of throwing.
        val root = JSONObject(responseJson)

        // Integer flags become booleans only when they are exactly 1; any other value, or a
        // missing key, gives false.
        parsed.setIs_register(root.optInt("is_register") == 1)
        val accountInfo = UserAccountInfo()
        accountInfo.setToken(root.optString("tok"))
        accountInfo.setUid(root.optInt("uid"))
        accountInfo.setEmailVerified(root.optInt("email_verified"))
        accountInfo.setPhone(root.optString("phone"))
        accountInfo.setPhoneVerified(root.optInt("phone_verified"))
        accountInfo.setLogin(root.optString("email"))
        accountInfo.setHasSquareInfo(root.optInt("has_square_info"))
        accountInfo.setCityCode(root.optInt("city_code"))
        accountInfo.setCenterBg(root.optString("bg_img"))
        accountInfo.setNonage_notice(root.optString("nonage_notice"))
        accountInfo.setNonage(root.optInt("nonage"))

        // source_promote is set only when the key is present, so a missing key leaves it unset
        // instead of writing 0.
        if (root.has("source_promote")) {
            accountInfo.setSource_promote(root.optInt("source_promote"))
        }
        accountInfo.setIs_expert(root.optInt("is_expert") == 1)

        // optJSONArray returns null for a missing or non-array sns_info, and then no SNS info is
        // set.
        val snsInfoArray = root.optJSONArray("sns_info")
        if (snsInfoArray != null) {
            accountInfo.setSnsInfo(SnsInfoParser.parseSnsInfo(snsInfoArray))
        }
        parsed.setAccountInfo(accountInfo)
        val person = Person()
        person.setName(root.optString("name"))
        person.setEmail(root.optString("email"))

        // A missing gender becomes -1, while the other fields fall back to 0 or an empty string.
        if (root.has("gender")) {
            person.setGender(root.optInt("gender"))
        } else {
            person.setGender(-1)
        }
        person.setYear(root.optInt("birth_y"))
        person.setMonth(root.optInt("birth_m"))
        person.setDay(root.optInt("birth_d"))
        person.setIsLunar(root.optInt("birth_is_lunar"))
        person.setPhone(root.optString("phone"))
        person.setPhoto(root.optString("avatar"))
        person.setTime(root.optInt("birth_t"))
        person.setAddress(root.optString("address"))
        parsed.setBirth(person)
        // Order matters: the expert check wins over the minor check, and only the final branch
        // completes the login.
        if (parsed.getAccountInfo().isIs_expert()) {
            val expertMessage = activity.getString(R.string.cs_chat_won_login_tip)
            activity.showMessage(expertMessage)
        } else if (parsed.getAccountInfo().getNonage() == 1 &&
            !TextUtils.isEmpty(parsed.getAccountInfo().getNonage_notice())
        ) {
            // Minors with a non-empty notice are shown it through LoginHelper and skip all the
            // login steps below.
            LoginHelper.showSplitMessage(activity, parsed.getAccountInfo().getNonage_notice())
        } else {
            val loginMeta = StringUtils.toBundle("login_type", "phone_number")
            activity.analytics?.logEvent("login_and", loginMeta)
            activity.analytics?.logEvent("login_success", null)
            AppsFlyerLib.getInstance().logEvent(activity, "af_complete_registration", null)
            activity.analytics?.logEvent("complete_registration", null)
            PrefsManager.instance().putBoolean("isLoginSuccess", true)
            val finishAndNavigate = LoginSuccessListener(parsed, activity)
            val accountSnapshot = parsed.getAccountInfo()
            // Token, email, uid, phone and password are written only when non-empty, so a blank
            // field does not overwrite a stored value; centerbg, snsJson and the verified flags
            // are written as they come.
            accountSnapshot?.let { accountInfo2 ->
                if (!TextUtils.isEmpty(accountInfo2.getToken())) {
                    PrefsManager.instance().putString("token", accountInfo2.getToken())
                }
                if (!TextUtils.isEmpty(accountInfo2.getLogin())) {
                    PrefsManager.instance().putString("email", accountInfo2.getLogin())
                }
                PrefsManager.instance().putInt(accountInfo2.getEmailVerified(), "emailVerified")
                if (!TextUtils.isEmpty("${accountInfo2.getUid()}")) {
                    PrefsManager.instance().putString("uid", accountInfo2.getUid().toString())
                }
                if (!TextUtils.isEmpty(accountInfo2.getPhone())) {
                    PrefsManager.instance().putString("phone", accountInfo2.getPhone())
                }
                PrefsManager.instance().putString("centerbg", accountInfo2.getCenterBg())
                PrefsManager.instance().putInt(accountInfo2.getPhoneVerified(), "phoneVerified")
                PrefsManager.instance().putInt(accountInfo2.getHasSquareInfo(), "hasSquareInfo")
                if (!TextUtils.isEmpty(accountInfo2.getHashedPassword())) {
                    PrefsManager.instance().putString("pwd", accountInfo2.getHashedPassword())
                }
                PrefsManager.instance().putString("snsJson", accountInfo2.getSnsJson())
            }
            // Profile and token are stored before initHeaders runs, and LoginSuccessListener is
            // called only after all of this is saved.
            SessionStore.savePerson(parsed.getBirth())
            ApiConfig.baseUrl
            ApiConfig.headerBuilder.populateHeaders()
            HeaderInitializer.saveUserProfile(parsed.getBirth(), parsed.getAccountInfo())
            val tokenValue = parsed.getAccountInfo().getToken()
            if (!TextUtils.isEmpty(tokenValue)) {
                HeaderInitializer.sharedPrefs().putString("OI-AUTH", tokenValue)
            }

            HeaderInitializer.initHeaders(activity)
            LoginHelper.sendLoginEvent(parsed.getAccountInfo().getToken())
            // The task runs on its own thread, so the hand-off below does not wait for it.
            Thread(BackgroundTask(3)).start()
            finishAndNavigate.onSuccess()
            // lasttarotmsg is cleared only on this successful path, after the hand-off.
            PrefsManager.removeKey("lasttarotmsg").commit()
        }
    }

    override fun handleError(e: ApiException2) {
        activity.dismissLoadingDialog()
        // Shows errorMessage in a MessageDialog, unlike LoginErrorCallback, which uses message.
        MessageDialog(activity, e.errorMessage).show()
    }
}
