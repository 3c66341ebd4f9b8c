package androidx.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Build
import android.os.Handler
import android.text.Html
import android.view.View

import androidx.appcompat.widget.r0_2
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.appsflyer.AFLogger
import com.appsflyer.internal.AFd1bSDK
import com.appsflyer.internal.AFh1rSDK
import com.appsflyer.internal.AFj1jSDK
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper
import com.google.firebase.installations.FirebaseInstallations
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity
import com.sollenix.salviaplus.ui.activity.MainActivity
import com.sollenix.salviaplus.ui.activity.NewImChatActivity
import com.sollenix.salviaplus.ui.activity.TarotDisabuseActivity
import com.sollenix.salviaplus.ui.activity.TarotDisabuseAnimatorListener
import com.sollenix.salviaplus.ui.activity.TarotDivineGameActivity
import com.sollenix.salviaplus.ui.activity.TarotGameActivity
import com.sollenix.salviaplus.ui.activity.VoiceHeartbeatTask

import e4.l0_2

import io.flutter.plugin.common.MethodChannel

import java.util.HashMap

import app.util.SessionStore
import flutter.FlutterEventChannel
import flutter.HeaderInitializer
import app.dispatch4.f_2

/**
 * Each kind casts target to a different type, so a kind paired with the wrong target fails with
 * ClassCastException when run. Any kind not listed, including negatives, falls to the else branch.
 */
class MultiTaskRunnable(val target: Any, val kind: Int) : Runnable {

    // Sets up the delegate worker and only starts it once its constraints are met.
    private fun startTrackedWork() {
        val worker = target as ConstraintTrackingWorker
        // Nothing is set up when worker.h.a is already an o4.a_2.b.
        if (worker.h.a !is o4.a_2.b) {
            val className = worker.b_3.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME") as? String
            // A missing or empty class name ends the worker with a_3() before any delegate is
            // created.
            if (className == null || className.length == 0) {
                worker.h.h(androidx.work.d_2.a_2.a_3())
                return
            }
            worker.i = worker.b_3.e.a(worker.a, className, worker.e)
            // The same a_3() result applies when no delegate could be created for the class name.
            if (worker.i == null) {
                worker.h.h(androidx.work.d_2.a_2.a_3())
                return
            }
            val workManager = l0_2.c(worker.a)
            val workSpecDao = workManager.c.u()
            // The spec is looked up by the worker id as a string. If there is no spec, the worker
            // ends with a_3().
            val workSpec = workSpecDao.r(worker.b_3.a.toString())
            if (workSpec == null) {
                worker.h.h(androidx.work.d_2.a_2.a_3())
                return
            }
            val constraintsTracker = i4.e_2(workManager.j)
            val dispatcher = workManager.d.a()
            val job = i4.h_2.a(constraintsTracker, workSpec, dispatcher, worker)
            // The listener runs on n4.u_2() once worker.h completes, whatever the outcome.
            worker.h.addListener(d_2(job, 11), n4.u_2())
            // The delegate starts only when the tracker reports the spec's constraints as met.
            // Otherwise the worker ends with b() rather than a_3().
            if (constraintsTracker.a(workSpec)) {
                try {
                    val delegate = worker.i!!
                    val future = delegate.c()
                    future.addListener(v.q_2(16, worker, future), worker.b_3.c)
                } catch (e: Throwable) {
                    // A start failure is resolved under worker.f, so the g flag read here matches
                    // what other holders of that lock last wrote.
                    synchronized(worker.f) {
                        if (worker.g) {
                            worker.h.h(androidx.work.d_2.a_2.b())
                        } else {
                            worker.h.h(androidx.work.d_2.a_2.a_3())
                        }
                    }
                }
            } else {
                worker.h.h(androidx.work.d_2.a_2.b())
            }
        }
    }

    // Returns false when the activity could not be relaunched through the framework internals.
    private fun recreateActivity(activity: Activity): Boolean {
        val sdk = Build.VERSION.SDK_INT
        // From API 28 up, the platform recreate is used directly.
        if (sdk >= 28) {
            activity.recreate()
            return true
        }
        val isApi26or27 = sdk == 26 || sdk == 27
        val relaunchMethod = f_2.f
        // On API 26 and 27, the reflective relaunch through f_2.f is required. Without it the
        // method returns false and the caller falls back.
        if (isApi26or27 && relaunchMethod == null) {
            return false
        }
        // At least one of f_2.e or f_2.d must be present to continue.
        if (f_2.e == null && f_2.d == null) {
            return false
        }
        try {
            val token = f_2.c.get(activity) ?: return false
            val activityThread = f_2.b.get(activity) ?: return false
            val application = activity.application
            val callbacks = f_2.a_2(activity)
            // The callbacks are registered before the relaunch, so they are in place when it
            // happens.
            application.registerActivityLifecycleCallbacks(callbacks)
            val handler = f_2.g
            handler.post(w.c_2(callbacks, token))
            try {
                if (isApi26or27) {
                    // The argument list must match the reflected method's parameters exactly, or
                    // invoke throws and false is returned.
                    relaunchMethod.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                } else {
                    activity.recreate()
                }
            } finally {
                // This is posted in finally, so it follows both a normal and a throwing relaunch.
                handler.post(w.d_2(application, callbacks))
            }
            return true
        } catch (e: Throwable) {
            // Any reflective failure reports false so the caller uses plain recreate.
            return false
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                val executor = target as ComponentActivity.f_2
                val pending = executor.b
                if (pending != null) {
                    // b is cleared only after run returns. If run throws, the pending task stays
                    // set.
                    pending.run()
                    executor.b = null
                }
            }

            1 -> {
                (target as r0_2).a()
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
                (target as androidx.emoji2.text.m_2.b).c()
            }

            4 -> {
                (target as DashMediaSource).z()
            }

            5 -> {
                (target as q1.b).b(null)
            }

            6 -> {
                ((target as r1.n_2.a_2) as r1.l_2.a_2).a()
            }

            7 -> {
                (target as SsMediaSource).v()
            }

            8 -> {
                val client = target as r3.j_2
                val tracker = client.b
                val observer = client.e
                    ?: throw UninitializedPropertyAccessException("lateinit property observer has not been initialized")
                // Only the removal runs under tracker.j. The table check and database call happen
                // outside that lock.
                val removed = synchronized(tracker.j) {
                    tracker.j.remove(observer)
                }
                if (removed != null) {
                    val tableIds = removed.b
                    // The database step runs only when tracker.i.c reports a change for these
                    // table ids and database.k() is true.
                    if (tracker.i.c(*tableIds)) {
                        val database = tracker.a
                        if (database.k()) {
                            tracker.d(database.g().writableDatabase)
                        }
                    }
                }
            }

            9 -> {
                androidx.work.impl.background.systemalarm.c_2.b(target as androidx.work.impl.background.systemalarm.c_2)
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
                (target as d7.m_2.a_2).onCompleted()
            }

            16 -> {
                WorkInitializer.b(target as WorkInitializer)
            }

            17 -> {
                DefaultAnalyticsCollector.f(target as DefaultAnalyticsCollector)
            }

            18 -> {
                (target as HlsSampleStreamWrapper.Callback).onPrepared()
            }

            19 -> {
                com.google.android.material.datepicker.d_2.b(target as View)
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
                activity.gameStep = 2
                activity.hintText.visibility = View.VISIBLE
                activity.cutLayout.visibility = View.VISIBLE
                activity.shuffleLayout.visibility = View.GONE
                activity.hintText.setText(Html.fromHtml(activity.resources.getString(2131886672)))
                activity.titleText.setText(activity.resources.getString(2131886904))
                activity.lottieView.setAnimation("anim_cut_card.json")
                activity.lottieView.setImageAssetsFolder("images")
                activity.lottieView.setRepeatCount(0)
            }

            else -> {
                // Any unlisted kind treats target as a VoiceHeartbeatTask.
                val task: VoiceHeartbeatTask = target as VoiceHeartbeatTask
                task.activity.pollCallStatus()
            }
        }
    }
}
