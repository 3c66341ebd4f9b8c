package androidx.activity

import a2.g0_2

import android.app.Activity
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ComputableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.CoroutineWorker

import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.material.timepicker.MaterialTimePicker
import com.sollenix.salviaplus.entity.ActivityResp
import com.sollenix.salviaplus.entity.DeepLinkEntity
import com.sollenix.salviaplus.ui.activity.FailRechargeListActivity
import com.sollenix.salviaplus.ui.activity.HintAnimationListener
import com.sollenix.salviaplus.ui.activity.LiveRoomActivity
import com.sollenix.salviaplus.ui.activity.NewBaseActivity
import com.sollenix.salviaplus.ui.activity.VoiceActivity
import com.sollenix.salviaplus.ui.fragment.OverlayHideTask
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog

import io.agora.rtc.RtcEngine
import io.flutter.plugins.webviewflutter.InstanceManager

import java.util.ArrayList

import u1.f_2

import g9.GiftAnimationController
import app.util.GooglePayManager
import app.util.SessionStore
import unnamed.g_2
import bus.EventBus

/**
 * Each kind casts target to its own type. Kind 0 and any value above 28 reach the else branch.
 */
class CallbackRunnable(val target: Any, val kind: Int) : Runnable {

    private fun decrementPendingFlush() {
        val callback = target as f_2
        synchronized(callback.a) {
            // Once m is set, later calls change nothing.
            if (!callback.m) {
                callback.l -= 1L
                val pending = callback.l
                // l counts outstanding items. Reaching exactly 0 calls a(), while going below 0
                // reports IllegalStateException. For example, l = 1 becomes 0 and calls a(); a
                // further call makes it -1 and reports the error.
                if (pending <= 0L) {
                    if (pending < 0L) {
                        callback.b(IllegalStateException())
                    } else {
                        callback.a()
                    }
                }
            }
        }
    }

    private fun finishSync() {
        val tracker = target as r3.h_2
        // Clearing g and calling i.d() under the same lock keeps other holders of tracker.l from
        // seeing one without the other.
        synchronized(tracker.l) {
            tracker.g = false
            tracker.i.d()
        }
    }

    override fun run() {
        when (kind) {
            1 -> {
                ComputableLiveData.a(target as ComputableLiveData<*>)
            }

            2 -> {
                ProcessLifecycleOwner.a(target as ProcessLifecycleOwner)
            }

            3 -> {
                val state = target as n1.s_2
                // Nothing happens until k0 reaches 300000. Resetting k0 to 0 makes the next
                // trigger need another 300000.
                if (state.k0 >= 300000L) {
                    (state.s as n1.w_2.b).`this$0`.d1 = true
                    state.k0 = 0L
                }
            }

            4 -> {
                val reference = target as q1.c_2.e_2
                // Because c is set at the end, a second run for the same reference does nothing.
                if (!reference.c) {
                    val session = reference.b
                    if (session != null) {
                        session.b(reference.a)
                    }
                    reference.`this$0`.n.remove(reference)
                    reference.c = true
                }
            }

            5 -> {
                val source = target as r1.n_2
                // C is set before r() is called, so r() already sees it.
                source.C = true
                source.r()
            }

            6 -> {
                decrementPendingFlush()
            }

            7 -> {
                (target as g0_2).H = true
            }

            8 -> {
                finishSync()
            }

            9 -> {
                target as r3.k_2
                throw NullPointerException()
            }

            10 -> {
                val worker = target as CoroutineWorker
                // e.d(null) runs only when f.a is an o4.a_2.b.
                if (worker.f.a is o4.a_2.b) {
                    worker.e.d(null)
                }
            }

            11 -> {
                androidx.work.impl.background.systemalarm.c_2.c(target as androidx.work.impl.background.systemalarm.c_2)
            }

            12 -> {
                val reason = target as m6.n_2
                // The call is skipped while i7.a_2.b reports m6.h_2. Any throwable goes to
                // i7.a_2.a instead of escaping run.
                if (!i7.a_2.b(m6.h_2::class.java)) {
                    try {
                        m6.h_2.d(reason)
                    } catch (e: Throwable) {
                        i7.a_2.a(m6.h_2::class.java, e)
                    }
                }
            }

            13 -> {
                val observer = target as a7.e_2
                if (!i7.a_2.b(a7.e_2::class.java)) {
                    try {
                        try {
                            val rootView: View? = w6.e_2.b(observer.a.get())
                            val activity: Activity? = observer.a.get()
                            // observer.a.get() is read twice, and both results must be non-null.
                            if (rootView != null && activity != null) {
                                for (view in a7.c_2.a(rootView) as ArrayList<View>) {
                                    // Views for which q6.d_2.b is true are skipped.
                                    if (q6.d_2.b(view)) {
                                        continue
                                    }
                                    val text = a7.c_2.d(view)
                                    // Only text of length 1 to 300 is passed on.
                                    if (text.length > 0 && text.length <= 300) {
                                        val localClassName = activity.localClassName
                                        a7.f_2.a_2.b(view, rootView, localClassName)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // views that cannot be inspected are skipped
                        }
                    } catch (e: Throwable) {
                        i7.a_2.a(a7.e_2::class.java, e)
                    }
                }
            }

            14 -> {
                d7.j_2.f(target as d7.j_2)
            }

            15 -> {
                DashMediaSource.b(target as DashMediaSource)
            }

            16 -> {
                MaterialTimePicker.a(target as MaterialTimePicker)
            }

            17 -> {
                (target as com.netease.nimlib.m.d_2).e()
            }

            18 -> {
                com.netease.nimlib.session.a.c_2.p(target as com.netease.nimlib.session.a.c_2)
            }

            19 -> {
                (target as GiftAnimationController).handler.sendEmptyMessage(1)
            }

            20 -> {
                val act: FailRechargeListActivity = target as FailRechargeListActivity
                val binding = act.binding
                    ?: throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")
                binding.refreshLayout.k(true)
                act.loadRecords()
            }

            21 -> {
                val activity: NewBaseActivity = target as LiveRoomActivity
                activity.refreshPage()
            }

            22 -> {
                EventBus.post("showNewGuide", (target as DeepLinkEntity).scene_uri)
            }

            23 -> {
                (target as HintAnimationListener).activity.isAnimating = true
            }

            24 -> {
                val activity = target as VoiceActivity
                // The indicator is only ever made visible here, never hidden.
                if (SessionStore.isIndicatorEnabled()) {
                    activity.indicatorView.visibility = View.VISIBLE
                }
                activity.pollCallStatus()
                Toast.makeText(
                    activity.applicationContext,
                    String.format(activity.resources.getString(2131886142), 1),
                    Toast.LENGTH_LONG
                ).show()
            }

            25 -> {
                // Posted by VoiceActivity's RTC handler on onRequestToken, with the activity itself.
                val activity = target as VoiceActivity
                val engine: RtcEngine? = activity.rtcEngine
                // The token is renewed only when an engine exists; otherwise this does nothing.
                if (engine != null) {
                    engine.renewToken(activity.rtcToken)
                }
            }

            26 -> {
                val view: View? = (target as OverlayHideTask).callback.`this$0`.overlayView
                if (view != null) {
                    view.visibility = View.GONE
                }
            }

            27 -> {
                val dialog = target as NewcomerBenefitsDialog
                val list = ArrayList<String>()
                val resp: ActivityResp? = dialog.activityResp
                if (resp != null) {
                    val productId = resp.product_id
                    if (productId != null) {
                        list.add(productId)
                    }
                }
                // The query is made only when a product id was found. updateRequired is set to 0
                // before queryProductDetails is called.
                if (list.size > 0) {
                    GooglePayManager.updateRequired = 0
                    GooglePayManager.queryProductDetails(list)
                }
            }

            28 -> {
                g_2.s(target)
                throw NullPointerException()
            }

            else -> {
                InstanceManager.a(target as InstanceManager)
            }
        }
    }
}
