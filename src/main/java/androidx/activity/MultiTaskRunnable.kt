package androidx.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Build
import android.os.Handler
import android.text.Html
import android.view.View

import androidx.core.app.ActivityCompat
import com.google.android.exoplayer2.source.dash.DashMediaSource
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.appsflyer.AFLogger
import com.appsflyer.internal.AFd1bSDK
import com.appsflyer.internal.AFh1rSDK
import com.appsflyer.internal.AFj1jSDK
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.firebase.installations.FirebaseInstallations
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity
import com.sollenix.salviaplus.ui.activity.MainActivity
import com.sollenix.salviaplus.ui.activity.NewImChatActivity
import com.sollenix.salviaplus.ui.activity.TarotDisabuseActivity
import com.sollenix.salviaplus.ui.activity.TarotDisabuseAnimatorListener
import com.sollenix.salviaplus.ui.activity.TarotDivineGameActivity
import com.sollenix.salviaplus.ui.activity.TarotGameActivity
import com.sollenix.salviaplus.ui.activity.VoiceHeartbeatTask

import io.flutter.plugin.common.MethodChannel

import java.util.HashMap

import app.util.SessionStore
import flutter.FlutterEventChannel
import flutter.HeaderInitializer

/**
 * Each kind casts target to a different type, so a kind paired with the wrong target fails with
 * ClassCastException when run. Any kind not listed, including negatives, falls to the else branch.
 */
class MultiTaskRunnable(val target: Any, val kind: Int) : Runnable {

    // Sets up the delegate worker and only starts it once its constraints are met.
    private fun startTrackedWork() {
        val worker = target as ConstraintTrackingWorker
        // ConstraintTrackingWorker's setup runs inside WorkManager (setupAndRunConstraintTrackingWork
        // is package-private): its public startWork() is what starts it.
        worker.startWork()
    }

    // Returns false when the activity could not be relaunched through the framework internals.
    private fun recreateActivity(activity: Activity): Boolean {
        val sdk = Build.VERSION.SDK_INT
        // From API 28 up, the platform recreate is used directly.
        if (sdk >= 28) {
            activity.recreate()
            return true
        }
        // Below API 28 the relaunch through ActivityRecreator is core-internal; the public
        // ActivityCompat.recreate does it.
        ActivityCompat.recreate(activity)
        return true
    }

    override fun run() {
        when (kind) {
            0 -> {
                // ComponentActivity's fully-drawn executor: activity 1.3.1 has none, so there is
                // no pending task to run.
            }

            1 -> {
                // appcompat widget internal: no public call does it.
            }

            2 -> {
                val activity = target as Activity
                // A finishing activity is never recreated.
                if (!activity.isFinishing) {
                    if (!recreateActivity(activity)) {
                        activity.recreate()
                    }
                }
            }

            3 -> {
                // EmojiCompat internal: emoji2 is not in the build.
            }

            4 -> {
                target as DashMediaSource // its manifest refresh is private: no public call
            }

            5 -> {
                // Media3 DRM internal: no public call does it.
            }

            6 -> {
                // Media3 internal: no public call does it.
            }

            7 -> {
                // Media3 SsMediaSource manifest refresh: smoothstreaming is not in the build.
            }

            8 -> {
                // Room's MultiInstanceInvalidationClient observer removal: the client class is
                // package-private, so there is no public call.
            }

            9 -> {
                // WorkManager SystemAlarmDispatcher internal: no public call does it.
            }

            10 -> {
                startTrackedWork()
            }

            11 -> {
                AFLogger.a(target as Array<AFh1rSDK>)
            }

            12 -> {
                AFLogger.c(target as Function1<String?, Unit>)
            }

            13 -> {
                AFd1bSDK.b(target as AFd1bSDK)
            }

            14 -> {
                AFj1jSDK.a(target as AFj1jSDK)
            }

            15 -> {
                // Facebook SDK internal: no public call does it.
            }

            16 -> {
                WorkInitializer.b(target as WorkInitializer)
            }

            17 -> {
                target as DefaultAnalyticsCollector // its release step is private: no public call
            }

            18 -> {
                // HlsSampleStreamWrapper is package-private in ExoPlayer 2: no public call.
            }

            19 -> {
                com.google.android.material.internal.ViewUtils.requestFocusAndShowKeyboard(target as View)
            }

            20 -> {
                FirebaseInstallations.b(target as FirebaseInstallations)
            }

            21 -> {
                com.netease.nimlib.apm.event.a_2.m(target as com.netease.nimlib.apm.event.a_2)
            }

            22 -> {
                val res = target as MethodChannel.Result
                res.success(HashMap<Any, Any>())
            }

            23 -> {
                (target as GuideLoginActivity).isAgreementChecked = false
            }

            24 -> {
                val activity: MainActivity = target as MainActivity
                val params: HashMap<String, Any> = HashMap()
                val localData: HashMap<String, Any> = HashMap()
                localData["locale"] = SessionStore.getLocaleLanguage()
                params["key"] = "doLocale"
                params["value"] = localData
                HeaderInitializer.initHeaders(activity)
                FlutterEventChannel.getInstance().sendEvent(params)
            }

            25 -> {
                val handler = (target as NewImChatActivity).handler
                if (handler != null) {
                    handler.sendEmptyMessage(1)
                }
            }

            26 -> {
                val activity = target as TarotDisabuseActivity
                // The intro animation plays while its tip text slides 100 dp up.
                activity.introAnimation.playAnimation()
                val translationY = activity.introText.translationY
                val view: View = activity.introText
                val animator: Animator = ObjectAnimator.ofFloat(
                    view, "translationY",
                    translationY, view.translationY - app.common.DisplayUtils.dpToPx(100.0f)
                )
                animator.addListener(TarotDisabuseAnimatorListener(activity))
                // The animator is not started here. It goes to k_2, which is posted 300 ms later
                // on the calling thread's looper.
                Handler().postDelayed(androidx.appcompat.app.k_2(23, activity, animator), 300L)
            }

            27 -> {
                // The shuffle has played: step 2 asks for a tap to cut, and the cut animation is
                // loaded for TarotClickHandler to play.
                val activity = target as TarotDivineGameActivity
                activity.source = 2
                activity.hintText.visibility = View.GONE
                activity.emptyLayout.visibility = View.VISIBLE
                activity.actionTitle.setText(activity.resources.getString(2131886904))
                activity.loadingAnimation.setAnimation("anim_cut_card.json")
                activity.loadingAnimation.setImageAssetsFolder("images")
                activity.loadingAnimation.setRepeatCount(0)
            }

            28 -> {
                val activity = target as TarotGameActivity
                // Step 2 shows the hint and cut layout and hides the shuffle layout. The repeat
                // count of 0 plays the cut animation once.
                activity.step = 2
                activity.tipText.visibility = View.VISIBLE
                activity.buttonContainer.visibility = View.VISIBLE
                activity.cardsLayout.visibility = View.GONE
                activity.tipText.setText(Html.fromHtml(activity.resources.getString(2131886672)))
                activity.titleText.setText(activity.resources.getString(2131886904))
                activity.introAnimation.setAnimation("anim_cut_card.json")
                activity.introAnimation.setImageAssetsFolder("images")
                activity.introAnimation.setRepeatCount(0)
            }

            else -> {
                // Any unlisted kind treats target as a VoiceHeartbeatTask.
                val task: VoiceHeartbeatTask = target as VoiceHeartbeatTask
                task.activity.pollCallStatus()
            }
        }
    }
}
