/*
 * Runs one action picked by an integer code against an untyped target, so the caller must pair
 * each code with a target of the type its branch casts to; a mismatch fails with
 * ClassCastException at run time. Several codes only cast or do nothing. Others drive activity UI:
 * they show views, prepare translation animations, show messages, end a call, or start an update
 * check whose result lands on the main thread. Codes outside 0 to 28 fall to the final branch,
 * which treats the target as a WalletActivity.
 */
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
import com.google.android.exoplayer2.source.dash.DashMediaSource
import device.DeviceInfo2
import api.ApiClient
import app.common.DisplayUtils
import app.util.AppUtils
import com.appsflyer.AFLogger
import com.appsflyer.internal.AFb1tSDK
import com.appsflyer.internal.AFe1qSDK
import com.appsflyer.internal.AFh1rSDK
import com.appsflyer.internal.AFj1jSDK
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
     * Each branch reads target only through its own cast and keeps no state here, so the same
     * instance can be posted again to repeat its action.
     */
    override fun run() {
        when (type) {
            // Library-internal cases with no public call in the real library (the app never posts them) do nothing; those of stand-in SDKs call the stand-in.
            0 -> (target as ComponentActivity).invalidateOptionsMenu()
            1 -> target as Toolbar // appcompat 1.3.1's Toolbar has no menu providers to re-add
            2 -> {
                // release() posts the same player-released event and listener release.
                (target as com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector).release()
            }
            3 -> target as DashMediaSource // manifest processing is internal to ExoPlayer
            4 -> {} // ExoPlayer RTSP internal
            5 -> {} // ExoPlayer ProgressiveMediaPeriod internal
            6 -> {} // ExoPlayer loader countdown internal
            7 -> {
                MediaDrmHelper.rejectNonNull(target)
                throw NullPointerException()
            }
            8 -> {
                throw NullPointerException()
            }
            9 -> {
                throw NullPointerException()
            }
            10 -> {} // WorkManager alarm-dispatcher internal
            // CoroutineWorker's future was cancelled: its job is cancelled too.
            11 -> (target as kotlinx.coroutines.Job).cancel(null)
            12 -> AFLogger.b(target as Array<AFh1rSDK>)
            13 -> (target as AFe1qSDK).getCurrencyIso4217Code()
            14 -> AFb1tSDK.c(target as AFb1tSDK)
            15 -> AFj1jSDK.c(target as AFj1jSDK)
            16 -> {} // Facebook codeless app-indexing check; its state is private to the SDK
            17 -> (target as DeviceAuthDialog).i()
            18 -> target as View // Material BottomAppBar internal
            19 -> com.netease.nimlib.l.d_2.c(target as com.netease.nimlib.l.d_2)
            // Answers the pending Flutter method call with an empty map as its success value.
            20 -> (target as MethodChannel.Result).success(HashMap<Any, Any>())
            21 -> {
                val activity = target as DiceGameActivity
                // Visibility 0 is View.VISIBLE, so the result layout appears before the roll
                // layout slides.
                activity.resultLayout.visibility = 0
                val slideView = activity.rollLayout
                // The end value is absolute, the negated result of DisplayUtils.dpToPx(385f), so
                // the slide always ends at the same place whatever the current translationY; it
                // decelerates over 600 ms.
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
                // The resource text is looked up here and handed to showMessage unchanged.
                val string = activity.getString(2131886301)
                activity.showMessage(string)
            }
            23 -> {
                val activity = target as MainActivity
                val client = ApiClient(0)
                val versionCode = DeviceInfo2.getVersionCode(activity)
                // The request subscribes on the IO scheduler and delivers its result on the
                // Android main thread, so AppUpdateCallback can touch the activity's views.
                client.service.getLatestVersion(versionCode, 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(AppUpdateCallback(activity))
            }
            24 -> {
                val activity = target as TarotDivineGameActivity
                // The resource string is parsed as HTML so its markup renders in the hint;
                // visibility 8 is View.GONE, which also frees the empty layout's space.
                activity.hintText.text = Html.fromHtml(activity.resources.getString(2131886311))
                activity.emptyLayout.visibility = 8
                activity.loadingAnimation.playAnimation()
                val translationY = activity.hintText.translationY
                val tipView: View = activity.hintText
                // The end value is relative to the current offset: from 0 it ends at minus
                // dpToPx(100), from -20 at -20 minus dpToPx(100).
                val animator: Animator = ObjectAnimator.ofFloat(
                    tipView, "translationY",
                    translationY, tipView.translationY - DisplayUtils.dpToPx(100.0f)
                )
                animator.addListener(TarotDivineAnimListener(activity))
                // The animator is not started here; it goes with the activity to k_2, which this
                // Handler posts 300 ms later on the Looper of the calling thread.
                Handler().postDelayed(androidx.appcompat.app.k_2(24, activity, animator), 300L)
            }
            25 -> {
                val activity = target as TarotGameActivity
                activity.tipText.text = Html.fromHtml(activity.resources.getString(2131886470))
                activity.buttonContainer.visibility = 8
                activity.introAnimation.playAnimation()
                val translationY = activity.tipText.translationY
                val tipView: View = activity.tipText
                // Same pattern as case 24, but with 150f passed to dpToPx, so the tip rises
                // further from wherever it currently sits.
                val animator: Animator = ObjectAnimator.ofFloat(
                    tipView, "translationY",
                    translationY, tipView.translationY - DisplayUtils.dpToPx(150.0f)
                )
                animator.addListener(TarotGameAnimEndListener(activity))
                Handler().postDelayed(androidx.appcompat.app.k_2(26, activity, animator), 300L)
            }
            26 -> {
                val activity = target as VoiceActivity
                // The same resource text is both shown and passed as the reason to notifyHangup
                // with code 10; the safe call leaves a missing callTimer untouched.
                activity.showMessage(activity.resources.getString(2131886141))
                activity.notifyHangup(10, activity.resources.getString(2131886141))
                activity.callTimer?.cancel()
            }
            27 -> {
                // When infoText is null, Kotlin skips the whole safe-call assignment, right side
                // included, so elapsedSeconds does not advance on that tick.
                val activity = (target as VoiceUiTask).activity
                // Post-increment shows the current count, then advances it. At 0 the display shows
                // 0 and elapsedSeconds becomes 1.
                activity.infoText?.text = AppUtils.formatDuration(activity.elapsedSeconds++)

            }
            28 -> {
                val handler = target as VoiceActivity.RtmEventHandler
                val activity = handler.activity
                // The ringtone stops first, whichever way the call then ends, and exitCall runs
                // last, after the hang-up or cancel has been issued.
                activity.stopRingtone()
                val callingView = activity.connectedLayout
                // A visible connected layout leads to notifyHangup(5); otherwise cancelCall(9).
                // Both pass "rtm_logout".
                if (callingView != null && callingView.visibility == 0) {
                    activity.notifyHangup(5, "rtm_logout")
                } else {
                    activity.cancelCall(9, "rtm_logout")
                }
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(activity, activity.resources.getString(2131887014), 1).show()
                activity.exitCall()

            }
            else -> {
                // Reached by every code not matched above, including negative ones and 29 or
                // higher.
                val activity = target as WalletActivity
                activity.binding.tvTip.visibility = 0
                val string = activity.getString(2131886424)
                activity.binding.tvTip.text = string
            }
        }
    }
}
