package app.events2

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.internal.WebDialog
import com.facebook.login.LoginClient
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.ForumEntity
import com.sollenix.salviaplus.mvp.liveGift.View.LiveGiftBottomActivity
import com.sollenix.salviaplus.ui.activity.ChooseCityCodeActivity
import com.sollenix.salviaplus.ui.activity.ClearRecordActivity
import com.sollenix.salviaplus.ui.activity.DiceGameActivity
import com.sollenix.salviaplus.ui.activity.ExchangeByPhoneActivity
import com.sollenix.salviaplus.ui.activity.FacebookLoginCallback
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity
import com.sollenix.salviaplus.ui.activity.LoginActivity
import com.sollenix.salviaplus.ui.activity.RechargeSuccessActivity
import com.sollenix.salviaplus.ui.activity.SystemMsgActivity
import com.sollenix.salviaplus.ui.activity.TarotAskActivity
import com.sollenix.salviaplus.ui.activity.TarotDetailActivity
import com.sollenix.salviaplus.ui.activity.TarotDisabuseActivity
import com.sollenix.salviaplus.ui.activity.TarotGameActivity
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import com.sollenix.salviaplus.ui.fragment.QuestionFragment
import com.sollenix.salviaplus.ui.widget.SaveImgDialog
import app.crash.CrashReporter
import app.fbcore.FacebookException
import app.fbcore.FacebookSdk
import app.fblogin.CallbackWrapper
import app.fblogin.CodeChallengeMethod
import app.fblogin.LoginConfig
import app.fblogin.LoginLogger
import app.fblogin.LoginManager
import app.fblogin.PkceGenerator
import app.fblogin.ResultCallback2
import app.intents.IntentFactory
import app.media.PhotoPermissionCallback
import app.permission.PermissionHelper
import app.util.FacebookLoginManager
import app.util.LoginCallbackAdapter
import app.util.SessionStore
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

// 点击事件分发器，统一处理多业务点击回调
class ClickDispatcher(
    @JvmField val dispatchTarget: Any,
    @JvmField val dispatchMode: Int
) : View.OnClickListener {
    /**
     * dispatchMode decides which type dispatchTarget is cast to, so a mismatched pair throws
     * ClassCastException. Any mode outside 0 to 16 treats the target as a Dialog.
     */
    override fun onClick(view: View) {
        when (dispatchMode) {
            0 -> (dispatchTarget as WebDialog).cancel()
            1 -> {
                val activity = dispatchTarget as LiveGiftBottomActivity
                val str = activity.binding.searchInput.text
                if (!TextUtils.isEmpty(str.trim().toString())) {
                    val str2 = activity.binding.searchInput.text
                    // Non-blank text must parse as an Int after trimming. Anything else makes
                    // toInt throw NumberFormatException.
                    activity.submitOrder(str2.trim().toString().toInt())
                }
            }

            2 -> {
                val activity = dispatchTarget as ClearRecordActivity
                activity.finish()
            }

            3 -> {
                val activity = dispatchTarget as DiceGameActivity
                // With no focused view there is no window token to pass, so the keyboard is left
                // alone.
                val currentFocus = activity.getCurrentFocus()
                if (currentFocus != null) {
                    val inputMethodManager =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(
                        currentFocus.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }

            4 -> (dispatchTarget as ExchangeByPhoneActivity).let {
                // Started with request code 1, so the result comes back to ExchangeByPhoneActivity
                // under that code.
                it.startActivityForResult(
                    IntentFactory.createIntent(
                        it, ChooseCityCodeActivity::class.java, arrayOf<Pair<String, Any?>>()
                    ), 1
                )
            }

            5 -> (dispatchTarget as GuideLoginActivity).let {
                // Login is refused with a message until binding.avatar is selected.
                if (!it.binding.avatar.isSelected) {
                    val resources = it.getResources()
                    it.showMessage(resources.getString(R.string.login_check_protocol))
                    return@let
                }
                val currentTimeMillis = System.currentTimeMillis()
                // Clicks within REQUEST_INTERVAL_MS_SHORT of the last accepted one are ignored.
                // The timestamp is updated only after both checks pass, so rejected clicks do not
                // restart the interval.
                if (currentTimeMillis - it.lastBackPressTime <= it.REQUEST_INTERVAL_MS_SHORT.toLong()) {
                    return@let
                }
                it.lastBackPressTime = currentTimeMillis
                // 注册登录结果回调
                FacebookLoginManager.getInstance()
                val loginCallback = FacebookLoginCallback(it)
                // Each accepted click replaces the router with a new one, so callbacks registered
                // by earlier clicks are no longer reachable through callbackManager.
                FacebookLoginManager.callbackManager = ActivityResultRouter()
                val loginManager = LoginManager.getInstance()
                val callbackManager = FacebookLoginManager.callbackManager
                val callbackAdapter = LoginCallbackAdapter(loginCallback)
                if (callbackManager !is ActivityResultRouter) {
                    throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
                }
                SdkGuard.ensureInitialized()
                // The callback is keyed by callbackRequestCodeOffset, the same request code used
                // to start FacebookActivity below, so the login result is routed to this wrapper.
                callbackManager.callbacks[FacebookSdk.callbackRequestCodeOffset] =
                    CallbackWrapper(loginManager, callbackAdapter)
                val instance = FacebookLoginManager.getInstance()
                val instance2 = LoginManager.getInstance()
                val requestedPermissions = instance.requestedPermissions
                // Any publish or manage permission aborts the click with an exception before a
                // request is built or anything is logged.
                requestedPermissions?.forEach { permission ->
                    if (LoginManager.isPublishPermission(permission)) {
                        throw FacebookException(
                            "Cannot pass a publish or manage permission (${permission}) to a request" + " for read authorization"
                        )
                    }
                }
                // 构建登录请求
                val loginConfig = LoginConfig(requestedPermissions)
                // The challenge starts as the verifier itself. If S256 hashing throws, PLAIN is
                // sent with that unchanged verifier as the challenge.
                var generateChallenge = loginConfig.codeVerifier
                var codeChallengeMethod = CodeChallengeMethod.S256
                try {
                    generateChallenge = PkceGenerator.generateChallenge(loginConfig.codeVerifier)
                } catch (e: FacebookException) {
                    codeChallengeMethod = CodeChallengeMethod.PLAIN
                }
                val request = LoginClient.Request(
                    instance2.loginBehavior,
                    loginConfig.permissions.toSet(),
                    instance2.callbackRegistry,
                    instance2.myAuthType,
                    FacebookSdk.getApplicationId(),
                    UUID.randomUUID().toString(),
                    instance2.targetApp,
                    loginConfig.nonce,
                    loginConfig.codeVerifier,
                    generateChallenge,
                    codeChallengeMethod
                )
                request.f = AccessToken.b.c()
                request.j = null
                request.k = false
                request.m = false
                request.n = false
                val startDelegate = LoginManager.ActivityStartDelegate(it)
                // 记录登录开始事件
                val logger = LoginManager.LoggerHolder.getLogger(startDelegate.activity)
                if (logger != null) {
                    // request.m was set false above, so fb_mobile_login_start is the name used
                    // here.
                    val eventName = if (request.m) "foa_mobile_login_start" else "fb_mobile_login_start"
                    if (!CrashReporter.isObjectCrashing(logger)) {
                        // Logging failures never stop the login. A JSON error only drops the
                        // extras, and any other Throwable goes to CrashReporter. Logging is
                        // skipped while the logger is flagged as crashing.
                        try {
                            val bundle = LoginLogger.newLoggingBundle(request.e)
                            try {
                                val extras = JSONObject()
                                extras.put("login_behavior", request.a.toString())
                                SdkGuard.ensureInitialized()
                                extras.put("request_code", FacebookSdk.callbackRequestCodeOffset)
                                extras.put("permissions", TextUtils.join(",", request.b_3))
                                extras.put("default_audience", request.c.toString())
                                extras.put("isReauthorize", request.f)
                                val facebookVersion = logger.facebookVersion
                                if (facebookVersion != null) {
                                    extras.put("facebookVersion", facebookVersion)
                                }
                                val targetApp = request.l
                                if (targetApp != null) {
                                    extras.put("target_app", targetApp.value)
                                }
                                bundle.putString("6_extras", extras.toString())
                            } catch (e: JSONException) {
                                // 附加参数构建失败时仍记录事件
                            }
                            logger.eventLogger.logEvent(bundle, eventName)
                        } catch (e: Throwable) {
                            CrashReporter.handleThrowable(logger, e)
                        }
                    }
                }
                SdkGuard.ensureInitialized()
                val loginRequestCode = FacebookSdk.callbackRequestCodeOffset
                val staticCallback = ResultCallback2(instance2)
                // Only the first callback stored for this request code is kept. Later clicks leave
                // the existing entry in place.
                synchronized(ActivityResultRouter.Companion) {
                    val staticCallbacks = ActivityResultRouter.staticCallbacks
                    if (!staticCallbacks.containsKey(loginRequestCode)) {
                        staticCallbacks[loginRequestCode] = staticCallback
                    }
                }
                // 启动 FacebookActivity 进行登录
                val intent = Intent()
                intent.setClass(FacebookSdk.getApplicationContext(), FacebookActivity::class.java)
                intent.action = request.a.toString()
                val requestBundle = Bundle()
                requestBundle.putParcelable("request", request)
                intent.putExtra("com.facebook.LoginFragment:Request", requestBundle)
                var launchWithFacebookLoginActivity = true
                // If FacebookActivity cannot be resolved or started, the login is completed as
                // ERROR with this request, and the same exception is then thrown out of onClick.
                if (FacebookSdk.getApplicationContext().packageManager.resolveActivity(intent, 0) != null) {
                    try {
                        SdkGuard.ensureInitialized()
                        startDelegate.startActivityForResult(intent, FacebookSdk.callbackRequestCodeOffset)
                    } catch (e: ActivityNotFoundException) {
                        launchWithFacebookLoginActivity = false
                    }
                } else {
                    launchWithFacebookLoginActivity = false
                }
                if (launchWithFacebookLoginActivity) {
                    return@let
                }
                val facebookException = FacebookException(
                    "Log in attempt failed: FacebookActivity could not be started." +
                        " Please make sure you added FacebookActivity to the " +
                        "AndroidManifest."
                )
                LoginManager.completeLogin(
                    startDelegate.activity,
                    LoginClient.Result.a_2.ERROR,
                    null,
                    facebookException,
                    false,
                    request
                )
                throw facebookException
            }

            6 -> {
                val activity = dispatchTarget as LoginActivity
                activity.finish()
            }

            7 -> {
                val activity = dispatchTarget as RechargeSuccessActivity
                activity.finish()
            }

            8 -> {
                val activity = dispatchTarget as SystemMsgActivity
                activity.finish()
            }

            9 -> {
                val activity = dispatchTarget as TarotAskActivity
                val instance3 = MyApplication.instance
                // Without a stored token the user is sent to GuideLoginActivity instead of
                // posting.
                if (!TextUtils.isEmpty(SessionStore.getUserAccountInfo().token)) {
                    val trim = activity.questionInput.text.toString().trim { it <= ' ' }
                    // The length check uses the trimmed text, so "  abc  " counts as 3 and is
                    // rejected. The content stored below keeps the untrimmed input.
                    if (trim.length < 5) {
                        activity.showMessage(activity.resources.getString(R.string.tarot_ask_too_short))
                    } else {
                        // forumEntity is created once and reused. Each accepted click overwrites
                        // its fields before the pay dialog opens.
                        if (activity.forumEntity == null) {
                            activity.forumEntity = ForumEntity()
                        }
                        run {
                            activity.forumEntity!!.r = activity.pageName
                            activity.forumEntity!!.post_alias = "tarot"
                            activity.forumEntity!!.isAnonymous = 1
                            activity.forumEntity!!.type = 2
                            activity.forumEntity!!.content = activity.questionInput.text.toString()
                            activity.forumEntity!!.images = activity.disabuseResult.images
                            activity.forumEntity!!.circle_id = "12"
                            activity.openPayDialog()
                        }
                    }
                } else {
                    val intent = Intent()
                    intent.setClass(activity, GuideLoginActivity::class.java)
                    activity.startActivity(intent)
                }
            }

            10 -> {
                val activity = dispatchTarget as TarotDetailActivity
                activity.finish()
            }

            11 -> {
                val activity = dispatchTarget as TarotDisabuseActivity
                activity.finish()
            }

            12 -> {
                (dispatchTarget as TarotGameActivity).run {
                    // States 1 and 2 hide the subtitle and start button (8 is GONE, 0 is VISIBLE),
                    // play the intro animation, and schedule the next part after its duration.
                    // States other than 1 to 3 do nothing.
                    when (gameState) {
                        1 -> {
                            subtitleText.visibility = 8
                            startButton.visibility = 8
                            hintText.visibility = 0
                            hintText.text = resources.getString(R.string.tarot_tip_part3)
                            introAnimView.play()
                            // Handler() binds to the looper of the calling thread, here the UI
                            // thread handling the click, so the next part runs on that thread.
                            Handler().postDelayed(Runnable { playPartSecond() }, introAnimView.duration)
                        }

                        2 -> {
                            subtitleText.visibility = 8
                            startButton.visibility = 8
                            hintText.visibility = 0
                            hintText.text = resources.getString(R.string.tarot_tip_part2)
                            introAnimView.play()
                            Handler().postDelayed(Runnable { playPartThird() }, introAnimView.duration)
                        }

                        3 -> {
                            val intent = Intent()
                            intent.setClass(this, TarotDetailActivity::class.java)
                            intent.putExtra("r", "")
                            startActivity(intent)
                            finishWithResult()
                        }
                    }
                }
            }

            13 -> {
                val popupWindow = dispatchTarget as PopupWindow
                popupWindow.dismiss()
            }

            14 -> (dispatchTarget as LiveChannelFragment.HideTipListener).liveChannelFragment
                .tvGiveTime.visibility = View.GONE
            15 -> {
                val fragment = dispatchTarget as QuestionFragment
                MyApplication.isNotificationEnabled = false
                fragment.guideLayout.visibility = View.GONE
            }

            16 -> {
                val dialog = dispatchTarget as SaveImgDialog
                // The dialog is dismissed even when the URL is empty. activity and imgUrl must be
                // non-null, or the !! assertions throw.
                dialog.dismiss()
                val activity = dialog.activity!!
                val url = dialog.imgUrl!!
                if (url.isNotEmpty()) {
                    // API level 29 and above requests READ_MEDIA_IMAGES, and lower levels request
                    // WRITE_EXTERNAL_STORAGE. The callback receives the activity and URL.
                    if (Build.VERSION.SDK_INT >= 29) {
                        "android.permission.READ_MEDIA_IMAGES"
                    } else {
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    }.let {
                        PermissionHelper(activity).apply {
                            add(it)
                        }.request(PhotoPermissionCallback(activity, url))
                    }
                }
            }

            else -> (dispatchTarget as Dialog).dismiss()
        }
    }
}
