/*
 * Routes one click to one of twenty actions picked by the type fixed at construction. Types 0 to
 * 18 each cast target to the class their branch expects, and any other type treats target as an
 * Activity. If the type and the target's class do not match, or the target is null, the cast fails
 * when the click arrives, not when the listener is built. Depending on the branch, a click
 * finishes the host, starts a screen through an explicit Intent, opens a deep link whose scheme
 * comes from a string resource, or sends a verification-code request through RxJava.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.facebook.AccessToken
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.entity.VerifyCodeBody
import com.sollenix.salviaplus.ui.fragment.MyPreviewItemFragment
import com.sollenix.salviaplus.ui.fragment.QuestionFragment
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog
import org.json.JSONObject
import java.util.Date
import java.util.HashMap
import app.util.AppUtils
import app.util.DialogHelper
import app.util.FacebookLoginManager
import app.util.GoogleSignInHelper
import app.util.JsonPayloadUtils
import app.util.LoginHelper
import app.util.PrefsManager
import app.ui.binding.PagerBinding
import app.ui.binding.VerificationCodeBinding
import app.ui.binding.ProfileHeaderBinding
import api.ApiClient
import app.ui.MessageDialog
import flutter.HeaderInitializer
import app.common.DisplayUtils

class ActivityClickListener(val target: Any?, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.type) {
            0 -> {
                val activity: ChooseCityCodeActivity = this.target as ChooseCityCodeActivity
                activity.filterByKeyword("")
            }
            1 -> {
                val activity: DivineDetailActivity = this.target as DivineDetailActivity
                activity.finish()
            }
            2 -> {
                val activity: ExchangeByPhoneActivity = this.target as ExchangeByPhoneActivity
                activity.finish()
            }
            3 -> {
                val activity: GuideLoginActivity = this.target as GuideLoginActivity
                val guideLoginBinding: ProfileHeaderBinding = activity.binding
                // The avatar view's selected state controls this branch. When it is not selected,
                // a message from a string resource is shown. When it is selected, LoginActivity
                // starts only if no Google login is pending; otherwise the click does nothing.
                if (!guideLoginBinding.avatar.isSelected) {
                    activity.showMessage(activity.resources.getString(2131886700))
                } else if (!activity.isGoogleLoginPending) {
                    val intent: Intent = Intent()
                    intent.setClass(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                }
            }
            4 -> {
                val activity: LiveRoomActivity = this.target as LiveRoomActivity
                val guideLoginBinding: PagerBinding = activity.binding
                guideLoginBinding.pager.currentItem = 1
            }
            5 -> {
                val activity: LoginActivity = this.target as LoginActivity
                val guideLoginBinding: VerificationCodeBinding = activity.binding
                // The phone number is read from the binding's secondDigit field and trimmed by
                // hand below.
                val input: String = guideLoginBinding.secondDigit.text.toString()
                // Trim characters up to and including the space from both ends
                var end: Int = input.length - 1
                var start: Int = 0
                var startFound: Boolean = false
                // start moves forward past characters whose code is at most a space, then end
                // moves backward the same way. For "  12 ", start becomes 2 and end becomes 3,
                // giving "12". For an all-blank or empty input, start passes end, so the range
                // below is empty.
                while (start <= end) {
                    val isBlank: Boolean =
                        input.get(if (!startFound) start else end).compareTo(' ') <= 0
                    if (!startFound) {
                        if (!isBlank) {
                            startFound = true
                        } else {
                            start += 1
                        }
                    } else if (!isBlank) {
                        break
                    } else {
                        end -= 1
                    }
                }
                // The trimmed value is stored on the activity before the emptiness check. An
                // all-blank entry therefore leaves phone empty and shows the dialog.
                activity.phone = input.subSequence(start, end + 1).toString()
                if (TextUtils.isEmpty(activity.phone)) {
                    val message: String = activity.resources.getString(2131886718)
                    MessageDialog(activity, message).show()
                } else if (activity.codeSending) {
                    activity.requestVoiceCode()
                } else {
                    // The request JSON always carries type 5 and blank authCode and ticket fields.
                    // It is encoded by JsonPayloadUtils before being wrapped in VerifyCodeBody.
                    val jSONObject: JSONObject = JSONObject()
                    jSONObject.put("phone", activity.phone)
                    jSONObject.put("countryCode", activity.countryCode)
                    jSONObject.put("type", 5)
                    jSONObject.put("authCode", "")
                    jSONObject.put("ticket", "")
                    val payload: String? = JsonPayloadUtils.encode(jSONObject.toString())
                    val newCall: ApiClient = ApiClient(0)
                    val loginBody: VerifyCodeBody = VerifyCodeBody(payload!!)
                    // The call is subscribed on the IO scheduler and observed on the main thread.
                    // Its outcome goes to LoginErrorCallback, which holds the activity.
                    newCall.service.sendVerifyCodeNew(loginBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(LoginErrorCallback(activity))

                }
            }
            6 -> {
                val activity: LogoutActivity = this.target as LogoutActivity
                // Google sign-out always runs. Facebook logout runs only when Facebook login is
                // enabled and a current token exists whose expiry date has not yet passed.
                GoogleSignInHelper.signOut()
                if (DisplayUtils.facebookLoginEnabled) {
                    FacebookLoginManager.getInstance()
                    val currentAccessToken: AccessToken? = AccessToken.getCurrentAccessToken()
                    if (currentAccessToken != null && !Date().after(currentAccessToken.expires)) {
                        FacebookLoginManager.getInstance()
                        FacebookLoginManager.logOut()
                    }
                }
                // The stored version is removed, but phone, uid and email are overwritten with
                // empty strings rather than removed.
                PrefsManager.getInstance().remove("version")
                HeaderInitializer.sharedPrefs().putString("phone", "")
                HeaderInitializer.sharedPrefs().putString("uid", "")
                HeaderInitializer.sharedPrefs().putString("email", "")
                val myApplication: MyApplication = MyApplication.instance
                val intent2: Intent = Intent()
                intent2.setClass(activity, GuideLoginActivity::class.java)
                intent2.flags = 268468224
                activity.startActivity(intent2)
                // LoginHelper.logout is skipped if the activity is already finishing. In every
                // case, GuideLoginActivity has already been started and finish is called
                // afterwards.
                if (!activity.isFinishing) {
                    LoginHelper.logout(activity)
                }
                activity.finish()
            }
            7 -> {
                val activity: PerfectUserInfoActivity = this.target as PerfectUserInfoActivity
                activity.gender = 1
                activity.updateGenderSelection()
            }
            8 -> {
                val activity: RechargeSuccessActivity = this.target as RechargeSuccessActivity
                // Logs an analytics event, then builds the link from the resource scheme, the
                // astrodetail path and an intent query. The query is the UTF-8 encoding of the map
                // type=1. The activity finishes after the link is opened.
                FirebaseAnalytics.getInstance(activity).logEvent("ask_guide_clicked", null)
                val hashMap: HashMap<String, Any> = HashMap()
                hashMap["type"] = 1
                val str: String = AppUtils.encodeParamsUtf8(hashMap)
                val stringBuilder: StringBuilder = StringBuilder()
                stringBuilder.append(activity.resources.getString(2131886882))
                stringBuilder.append("://astrodetail?intent=")
                stringBuilder.append(str)
                AppUtils.openDeepLink(activity, stringBuilder.toString())
                activity.finish()
            }
            9 -> {
                val activity: SystemMsgActivity = this.target as SystemMsgActivity
                // The dialog text comes from a string resource, and the dialog is given a
                // SystemMsgClearCallback that holds this activity.
                DialogHelper.showMessageDialog(
                    activity,
                    activity.getString(2131886268),
                    1,
                    SystemMsgClearCallback(activity)
                )
            }
            10 -> {
                val activity: TarotDivineGameActivity = this.target as TarotDivineGameActivity
                activity.finish()
            }
            11 -> {
                val activity: TarotSignActivity = this.target as TarotSignActivity
                val intent3: Intent = Intent()
                intent3.setClass(activity, TarotGameActivity::class.java)
                // The signed value travels as extra "r". Because startActivityForResult is used,
                // TarotGameActivity's result returns to this activity under signRequestCode.
                intent3.putExtra(
                    "r",
                    activity.signed
                )
                activity.startActivityForResult(intent3, activity.signRequestCode)
            }
            12 -> {
                val activity: VoiceAccompanyActivity = this.target as VoiceAccompanyActivity
                activity.finish()
            }
            13 -> {
                val activity: WalletActivity = this.target as WalletActivity
                val intent4: Intent = Intent()
                intent4.setClass(activity, FailRechargeListActivity::class.java)
                // FailRechargeListActivity is started through rechargeLauncher rather than
                // startActivity, so the launcher's registered result handling applies.
                activity.rechargeLauncher.launch(intent4)
            }
            14 -> {
                val activity: WebBrowserActivity = this.target as WebBrowserActivity
                // The current page is reloaded only when the network is available and the web view
                // exists; otherwise the click does nothing.
                if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    val webView: WebView? = activity.webView
                    if (webView != null) {
                        webView.loadUrl(webView.getUrl()!!)
                    }
                }
            }
            15 -> {
                // Here the target is a plain View, and its context starts SystemMsgActivity.
                val view: View = this.target as View
                val intent5: Intent = Intent()
                intent5.setClass(view.getContext(), SystemMsgActivity::class.java)
                view.getContext().startActivity(intent5)
            }
            16 -> {
                val previewItemFragment: MyPreviewItemFragment = this.target as MyPreviewItemFragment
                // A fragment that is not attached has a null activity, and then nothing is
                // finished.
                if (previewItemFragment.activity != null) {
                    previewItemFragment.activity!!.finish()
                }
            }
            17 -> {
                val questionFragment: QuestionFragment = this.target as QuestionFragment
                val hashMap2: HashMap<String, Any> = HashMap()
                hashMap2["type"] = 1
                val encodeParamsUtf8: String = AppUtils.encodeParamsUtf8(hashMap2)
                val sb2: StringBuilder = StringBuilder()
                sb2.append(questionFragment.requireActivity().resources.getString(2131886882))
                sb2.append("://astrodetail?intent=")
                sb2.append(encodeParamsUtf8)
                // This opens the same astrodetail link as type 8, but the hosting activity is not
                // finished.
                AppUtils.openDeepLink(questionFragment.requireActivity(), sb2.toString())
            }
            18 -> {
                val newcomerBenefitsDialog: NewcomerBenefitsDialog =
                    this.target as NewcomerBenefitsDialog
                newcomerBenefitsDialog.dismiss()
            }
            else -> {
                // Every type outside 0 to 18 lands here, so the target must be an Activity. The
                // link uses the same resource scheme with the discount path.
                val activityCom: Activity = this.target as Activity
                val sb: StringBuilder = StringBuilder()
                sb.append(activityCom.resources.getString(2131886882))
                sb.append("://discount")
                AppUtils.openDeepLink(activityCom, sb.toString())
            }
        }
    }
}
