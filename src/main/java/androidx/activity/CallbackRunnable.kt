package androidx.activity

import android.app.Activity
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ComputableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.ListenableWorker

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

import g9.GiftAnimationController
import app.util.GooglePayManager
import app.util.SessionStore
import bus.EventBus

/**
 * Each kind casts target to its own type. Kind 0 and any value above 28 reach the else branch.
 */
class CallbackRunnable(val target: Any, val kind: Int) : Runnable {

    private fun decrementPendingFlush() {
        // Media3 AsynchronousMediaCodecCallback flush count: ExoPlayer 2 keeps that class
        // package-private, so there is no public call.
    }

    private fun finishSync() {
        // Media3 internal sync step: no public call does it.
    }

    override fun run() {
        when (kind) {
            1 -> {
                (target as ComputableLiveData<*>).invalidate()
            }

            2 -> {
                target as ProcessLifecycleOwner // its delayed pause/stop dispatch is package-private
            }

            3 -> {
                // Media3 renderer internal: no public call does it.
            }

            4 -> {
                // DefaultDrmSessionManager's preacquired-session release step: private in
                // ExoPlayer 2 (its public release() is what posts it).
            }

            5 -> {
                // Media3 internal: no public call does it.
            }

            6 -> {
                decrementPendingFlush()
            }

            7 -> {
                // ProgressiveMediaPeriod is package-private in ExoPlayer 2: no public call.
            }

            8 -> {
                finishSync()
            }

            9 -> {
                throw NullPointerException()
            }

            10 -> {
                target as ListenableWorker // CoroutineWorker's job cancel: work-runtime-ktx is not in the build
            }

            11 -> {
                // WorkManager SystemAlarmDispatcher internal: no public call does it.
            }

            12 -> {
                // Facebook app-event queue flush (crash-shielded): SDK internal, no public call.
            }

            13 -> {
                // Facebook suggested-events view scan (crash-shielded): SDK internal, no public
                // call.
            }

            14 -> {
                // Facebook SDK internal: no public call does it.
            }

            15 -> {
                target as DashMediaSource // its manifest step is private: no public call
            }

            16 -> {
                target as MaterialTimePicker // its internal step is private: no public call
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
                binding.refreshLayout.finishRefresh(true)
                act.loadFailRecharges()
            }

            21 -> {
                val activity: NewBaseActivity = target as LiveRoomActivity
                activity.onBackRequested()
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
                throw NullPointerException()
            }

            else -> {
                InstanceManager.a(target as InstanceManager)
            }
        }
    }
}
