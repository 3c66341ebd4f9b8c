package androidx.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.rtsp.f_2
import device.DeviceInfo2
import api.ApiClient
import app.common.DisplayUtils
import app.util.AppUtils
import com.appsflyer.AFLogger
import com.appsflyer.internal.AFb1tSDK
import com.appsflyer.internal.AFe1qSDK
import com.appsflyer.internal.AFh1rSDK
import com.appsflyer.internal.AFj1jSDK
import com.facebook.GraphRequest
import com.facebook.login.DeviceAuthDialog
import com.google.android.material.bottomappbar.BottomAppBar
import com.sollenix.salviaplus.ui.activity.AppUpdateCallback
import com.sollenix.salviaplus.ui.activity.DiceGameActivity
import com.sollenix.salviaplus.ui.activity.FailRechargeListActivity
import com.sollenix.salviaplus.ui.activity.MainActivity
import com.sollenix.salviaplus.ui.activity.TarotDivineAnimListener
import com.sollenix.salviaplus.ui.activity.TarotDivineGameActivity
import com.sollenix.salviaplus.ui.activity.TarotGameActivity
import com.sollenix.salviaplus.ui.activity.TarotGameAnimEndListener
import com.sollenix.salviaplus.ui.activity.VoiceActivity
import com.sollenix.salviaplus.ui.activity.VoiceUiTask
import com.sollenix.salviaplus.ui.activity.WalletActivity
import io.flutter.plugin.common.MethodChannel
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject
import unnamed.MediaDrmHelper

// Runs one of several small tasks on the given target, selected by type.
class d_2(val target: Any, val type: Int) : Runnable {
    /**
     * Each type expects a specific target class, and a mismatch throws ClassCastException. Any
     * type not listed, including negatives, falls to the WalletActivity branch.
     */
    override fun run() {
        when (type) {
            0 -> (target as ComponentActivity).invalidateMenu()
            1 -> (target as Toolbar).invalidateMenu()
            2 -> {
                val collector = target as m1.b0_2
                val eventTime = collector.y()
                collector.D(eventTime, 1028, m1.m_2(eventTime, 1))
                collector.f.d()
            }
            3 -> (target as DashMediaSource).y(false)
            4 -> f_2.r(target as f_2)
            5 -> (target as a2.g0_2).n()
            6 -> {
                val counter = target as h2.a_2
                // Each run decrements the count. Reaching exactly 0 calls d.a() once. Going below
                // 0 throws with the count as the message.
                val remaining = counter.l - 1
                counter.l = remaining
                if (remaining <= 0) {
                    if (remaining < 0) {
                        throw IllegalStateException(counter.l.toString() + "")
                    }
                    counter.d.a()
                }
            }
            7 -> {
                // Types 7, 8 and 9 always end by throwing NullPointerException.
                MediaDrmHelper.rejectNonNull(target)
                throw NullPointerException()
            }
            8 -> {
                target as r3.k_2
                throw NullPointerException()
            }
            9 -> {
                target as r3.m_2
                throw NullPointerException()
            }
            10 -> androidx.work.impl.background.systemalarm.c_2.b(target as androidx.work.impl.background.systemalarm.c_2)
            11 -> (target as lc.e1_2).d(null)
            12 -> AFLogger.b(target as Array<AFh1rSDK>)
            13 -> (target as AFe1qSDK).getCurrencyIso4217Code()
            14 -> AFb1tSDK.c(target as AFb1tSDK)
            15 -> AFj1jSDK.c(target as AFj1jSDK)
            16 -> {
                val appId = target as String
                val zero = "0"
                // The whole request is skipped when i7.a_2.b reports true for p6.b. Any Throwable
                // inside goes to i7.a_2.a.
                if (!i7.a_2.b(p6.b::class.java)) {
                    try {
                        val bundle = Bundle()
                        val context = l6.o_2.a()
                        val identifiers = d7.a_2.a_3.a(context)
                        val extInfoArray = JSONArray()
                        val model = Build.MODEL
                        // extinfo holds five entries in order: model, identifier or "", "0",
                        // "1"/"0" from w6.e_2.c(), and language_country such as "en_US".
                        extInfoArray.put(model ?: "")
                        if (identifiers?.a() != null) {
                            extInfoArray.put(identifiers.a())
                        } else {
                            extInfoArray.put("")
                        }
                        extInfoArray.put("0")
                        extInfoArray.put(if (w6.e_2.c()) "1" else zero)
                        // If reading the context locale fails, the default locale is used instead.
                        val locale: Locale? = try {
                            l6.o_2.a().resources.configuration.locale
                        } catch (e: Exception) {
                            null
                        }
                        val deviceLocale: Locale = locale ?: Locale.getDefault()
                        extInfoArray.put(deviceLocale.language + "_" + deviceLocale.country)
                        val extInfo = extInfoArray.toString()
                        bundle.putString("device_session_id", p6.b.a())
                        bundle.putString("extinfo", extInfo)
                        val path = String.format(Locale.US, "%s/app_indexing_session", appId)
                        val response: JSONObject? = GraphRequest.c_2.i(path, bundle, null).c().b_3
                        val atomicBoolean: AtomicBoolean = p6.b.g
                        // True only when a response exists and "is_app_indexing_enabled" is true.
                        // A missing field counts as false.
                        atomicBoolean.set(response != null && response.optBoolean("is_app_indexing_enabled", false))
                        if (!atomicBoolean.get()) {
                            p6.b.e = null
                        } else {
                            val service = p6.b.d
                            service?.c()
                        }
                        // Reset in both outcomes, but not when an exception is thrown above.
                        p6.b.h = false
                    } catch (e: Throwable) {
                        i7.a_2.a(p6.b::class.java, e)
                    }
                }
            }
            17 -> (target as DeviceAuthDialog).i()
            18 -> BottomAppBar.a(target as View)
            19 -> com.netease.nimlib.l.d_2.c(target as com.netease.nimlib.l.d_2)
            // Replies to the channel with an empty map.
            20 -> (target as MethodChannel.Result).success(HashMap<Any, Any>())
            21 -> {
                val activity = target as DiceGameActivity
                // 0 is View.VISIBLE.
                activity.revealView.visibility = 0
                val slideView = activity.slideUpView
                val animator = ObjectAnimator.ofFloat(
                    slideView, "translationY",
                    slideView.translationY, -DisplayUtils.dpToPx(385.0f).toFloat()
                )
                animator.interpolator = DecelerateInterpolator()
                animator.duration = 600L
                animator.start()
            }
            22 -> {
                val activity = target as FailRechargeListActivity
                val string = activity.getString(2131886301)
                activity.showTip(string)
            }
            23 -> {
                val activity = target as MainActivity
                val client = ApiClient(0)
                val versionCode = DeviceInfo2.getVersionCode(activity)
                client.service.getLatestVersion(versionCode, 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(AppUpdateCallback(activity))
            }
            24 -> {
                val activity = target as TarotDivineGameActivity
                activity.tipView.text = Html.fromHtml(activity.resources.getString(2131886311))
                // 8 is View.GONE.
                activity.actionView.visibility = 8
                activity.animView.e()
                val translationY = activity.tipView.translationY
                val tipView: View = activity.tipView
                val animator: Animator = ObjectAnimator.ofFloat(
                    tipView, "translationY",
                    translationY, tipView.translationY - DisplayUtils.dpToPx(100.0f)
                )
                animator.addListener(TarotDivineAnimListener(activity))
                // The animator is not started here. It goes to k_2, which runs 300 ms later.
                Handler().postDelayed(androidx.appcompat.app.k_2(24, activity, animator), 300L)
            }
            25 -> {
                val activity = target as TarotGameActivity
                activity.tipView.text = Html.fromHtml(activity.resources.getString(2131886470))
                activity.actionView.visibility = 8
                activity.animView.e()
                val translationY = activity.tipView.translationY
                val tipView: View = activity.tipView
                val animator: Animator = ObjectAnimator.ofFloat(
                    tipView, "translationY",
                    translationY, tipView.translationY - DisplayUtils.dpToPx(150.0f)
                )
                animator.addListener(TarotGameAnimEndListener(activity))
                Handler().postDelayed(androidx.appcompat.app.k_2(26, activity, animator), 300L)
            }
            26 -> {
                val activity = target as VoiceActivity
                activity.showTip(activity.resources.getString(2131886141))
                // The same string is shown and passed with code 10, then the timer is cancelled.
                activity.hangUp(10, activity.resources.getString(2131886141))
                activity.timer.cancel()
            }
            27 -> {
                val activity = (target as VoiceUiTask).activity
                // Post-increment shows the current count, then advances it. At 0 the display shows
                // 0 and callSeconds becomes 1.
                activity.timeText.text = AppUtils.formatDuration(activity.callSeconds++)
            }
            28 -> {
                val handler = target as VoiceActivity.RtmEventHandler
                val activity = handler.`this$0`
                activity.stopVoice()
                val callingView = activity.callingView
                // A visible calling view leads to hangUp(5); otherwise cancelCall(9). Both pass
                // "rtm_logout".
                if (callingView != null && callingView.visibility == 0) {
                    activity.hangUp(5, "rtm_logout")
                } else {
                    activity.cancelCall(9, "rtm_logout")
                }
                // Duration 1 is Toast.LENGTH_LONG. The room is exited after the toast.
                Toast.makeText(activity, activity.resources.getString(2131887014), 1).show()
                VoiceActivity.exitRoom(activity)
            }
            else -> {
                val activity = target as WalletActivity
                activity.binding.tipText.visibility = 0
                val string = activity.getString(2131886424)
                activity.binding.tipText.text = string
            }
        }
    }
}
