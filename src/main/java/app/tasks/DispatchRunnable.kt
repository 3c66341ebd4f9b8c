/*
 * Runs one deferred action picked by the integer type code: each branch casts target and payload
 * to the types it needs and calls into a player, lifecycle, work-constraint, Facebook SDK, RTM or
 * screen object. The runnable keeps no state beyond its three constructor values, so running it
 * twice repeats the action. A caller that pairs a code with the wrong types gets a cast failure
 * when run() executes, not when the runnable is built. Any code other than 1 to 20 is handled as a
 * channel-member event. The Facebook branches guarded by CrashShield skip their work while the
 * class is flagged as crashing, and they report errors to it instead of throwing.
 */
package app.tasks

import android.util.Pair
import android.view.View
import android.widget.EditText
import android.os.Bundle
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.VoicePrepareEntity
import com.sollenix.salviaplus.ui.activity.FailRechargeListActivity
import com.sollenix.salviaplus.ui.activity.VoiceActivity
import com.sollenix.salviaplus.ui.activity.VoiceActivityFunction0
import com.sollenix.salviaplus.ui.activity.VoiceActivityFunction1
import com.sollenix.salviaplus.ui.activity.VoiceNullFunction0
import com.sollenix.salviaplus.ui.activity.VoiceIntegerFunction1
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventsLogger
import com.facebook.FacebookSdk
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.sqlite.db.SupportSQLiteDatabase as SqlInterceptor
import com.google.android.exoplayer2.ExoPlaybackException as DeliveryException
import com.google.android.exoplayer2.PlayerMessage as DispatchMessage
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import android.os.Handler.Callback as MessageDispatcher
import androidx.work.impl.constraints.ConstraintListener
import com.google.android.exoplayer2.source.MediaSource
import app.ondevice.EventServiceWrapper
import app.ondevice.OnDeviceEventManager
import app.rtm.InvitationHolder
import app.rtm.InvitationInfo
import app.rtm.RtmManager
import app.crash.CrashReporter as CrashShield
import androidx.work.impl.constraints.trackers.ConstraintTracker
import app.util.Logger
import com.google.android.exoplayer2.video.VideoRendererEventListener
import android.view.ViewTreeObserver.OnGlobalFocusChangeListener as TextFieldObserver
import io.agora.rtm.RtmChannelMember
import java.util.concurrent.TimeUnit
import unnamed.TargetChecks

/**
 * Runs one of several deferred actions, chosen by [type], on [target] with [payload].
 */
class DispatchRunnable(
    val type: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    /**
     * All work happens synchronously on whichever thread calls run(); the poster of this runnable
     * decides that thread.
     */
    override fun run() {
        when (type) {
            // Type 1 needs a Runnable payload and runs it in place; a null payload fails the cast.
            1 -> {
                // lifecycle-runtime-ktx's DispatchQueue is internal: the runnable runs here, as the queue runs it when not paused.
                val r = payload as Runnable
                r.run()
            }
            2 -> {
                val h = target as MessageDispatcher
                val r = payload as DispatchMessage
                // The message is delivered only if it was not cancelled, and the finally block
                // marks it processed even when handleMessage throws.
                try {
                    // ExoPlayerImplInternal.deliverMessage is private: its body, through PlayerMessage's public API.
                    if (!r.isCanceled) try { r.target.handleMessage(r.type, r.payload) } finally { r.markAsProcessed(true) }
                } catch (e: DeliveryException) {
                    // An ExoPlaybackException from the handler is logged and then rethrown wrapped
                    // as a RuntimeException, so it still reaches this thread's caller.
                    Logger.error("Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            3 -> {
                // MediaSourceList's forwarding listener is package-private: the event goes to the public DrmSessionEventListener.
                val l = target as DrmSessionEventListener
                @Suppress("UNCHECKED_CAST")
                val p = payload as Pair<Int, MediaSource.MediaPeriodId>
                l.onDrmSessionReleased(p.first, p.second)
            }
            4 -> {
                TargetChecks.verify(target)
                throw NullPointerException()
            }
            5 -> {
                val l = target as VideoRendererEventListener.EventDispatcher
                val e = payload as Exception
                // The dispatcher's listener is private: its public method hands the error to it.
                l.videoCodecError(e)
            }
            6 -> {
                val l = target as SqlInterceptor
                val s = payload as String
                throw NullPointerException()
            }
            7 -> {
                // An empty list makes this branch a no-op; a null target fails the cast before the
                // loop starts.
                val list = target as List<*>
                val sub = payload as ConstraintTracker<*>
                // Each listener reads the tracker's current state at call time; a
                // non-StateListener element fails its cast mid-loop, after earlier listeners have
                // already run.
                // The tracker's cached state is package-private: its public getInitialState() reads the state afresh.
                for (cb in list) {
                    @Suppress("UNCHECKED_CAST")
                    val f = cb as ConstraintListener<Any?>
                    f.onConstraintChanged(sub.initialState)
                }
            }
            8 -> {
                // The registry is MediatorLiveData's source map, the entry one source: removeSource does both removals.
                val r = target as MediatorLiveData<*>
                val lifecycleBoundObserver = payload as LiveData<*>
                // Removing a source the mediator never had leaves it unchanged.
                r.removeSource(lifecycleBoundObserver)
            }
            9 -> {
                val pair = target as AccessTokenAppIdPair
                val appEvent = payload as AppEvent
                // While the logger class is flagged, the event is dropped without logging;
                // otherwise any Throwable from logging goes to the crash handler instead of
                // propagating.
                if (!CrashShield.isObjectCrashing(AppEventsLogger::class.java)) {
                    try {
                        // AppEventQueue is internal to the SDK: the event goes to the public logger,
                        // which batches and flushes it.
                        AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(appEvent.name, appEvent.parameters)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(AppEventsLogger::class.java, e)
                    }
                }
            }
            10 -> {
                val l = target as View
                val o = payload as TextFieldObserver
                if (!CrashShield.isObjectCrashing(TextFieldObserver::class.java)) {
                    try {
                        // Only EditText views reach the observer, and any other view is ignored;
                        // the old-focus argument is always null, so the observer sees focus
                        // arriving from no previous view.
                        val editText = l as? EditText
                        if (editText != null) {
                            o.onGlobalFocusChanged(null, editText)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(TextFieldObserver::class.java, e)
                    }
                }
            }
            11 -> {
                val applicationId = target as String
                val appEvent = payload as AppEvent
                // The guards are nested: a failure while sending is reported against the wrapper
                // class, and a failure outside the send is reported against the manager class.
                if (!CrashShield.isObjectCrashing(OnDeviceEventManager::class.java)) {
                    try {
                        // Each run sends exactly one event, wrapped in a single-element list.
                        val appEvents = listOf(appEvent)
                        if (!CrashShield.isObjectCrashing(EventServiceWrapper::class.java)) {
                            try {
                                EventServiceWrapper.sendEvents(EventServiceWrapper.EventType.CUSTOM_APP_EVENTS, applicationId, appEvents)
                            } catch (t: Throwable) {
                                CrashShield.handleThrowable(EventServiceWrapper::class.java, t)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(OnDeviceEventManager::class.java, e)
                    }
                }
            }
            12 -> {
                val queriedEvent = target as String
                val buttonText = payload as String
                // The suggested-events click listener is internal: the predicted event goes to the public logger.
                AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(queriedEvent, Bundle().apply { putString("_button_text", buttonText) })
            }
            13 -> {
                val l = target as FacebookSdk.InitializeCallback
                // Type 13 ignores the payload and only signals that initialisation is done.
                l.onInitialized()
            }
            14 -> {
                val l = target as AudioRendererEventListener.EventDispatcher
                val e = payload as Exception
                // Mirrors type 5 for audio: the codec error goes through the dispatcher's public
                // method.
                l.audioCodecError(e)
            }
            15 -> {
                val l = target as com.netease.nimlib.n.s_2
                val request = payload as com.netease.nimlib.n.c.i_2
                // The target and payload are handed unchanged to the static a of the same class.
                com.netease.nimlib.n.s_2.a(l, request)
            }
            16 -> {
                val l = target as com.netease.nimlib.net.a.a.d_2
                val response = payload as com.netease.nimlib.net.a.a.e_2
                com.netease.nimlib.net.a.a.d_2.a(l, response)
            }
            17 -> {
                val l = target as FailRechargeListActivity
                val sb = payload as List<com.sollenix.salviaplus.util.googlepay.LocalJsonBean>
                // adapter!! throws if the screen has no adapter yet; the items are replaced
                // wholesale and the whole list is redrawn. The unchecked payload cast means wrong
                // element types only fail later, when the adapter reads them.
                l.adapter!!.items.clear()
                l.adapter!!.items.addAll(sb)
                l.adapter!!.notifyDataSetChanged()
            }
            18 -> {
                val l = target as VoiceActivity
                val voicePrep = payload as VoicePrepareEntity
                // The same cancel text is shown here as a toast and passed to cancelCall at the
                // end.
                val msg = l.getResources().getString(R.string.string_cancel_video_text)
                l.showToast(msg)
                val rm = RtmManager.getInstance()
                val peerUid: String? = l.peerUid
                val channelId = voicePrep.channel
                val sm = VoiceActivityFunction0(2)
                val am = VoiceActivityFunction1(1)
                val invitationHolder: InvitationHolder = rm.invitationHolder
                // A local invitation is made only when none is held and a callManager exists;
                // peerUid!! throws if the peer is unknown at that point, and the channel id is set
                // only on a newly made invitation.
                if (invitationHolder.localInvitation == null) {
                    val ping = if (rm.callManager != null) {
                        rm.callManager!!.createLocalInvitation(peerUid!!)
                    } else {
                        null
                    }
                    invitationHolder.localInvitation = ping
                    if (ping != null) {
                        ping.setChannelId(channelId)
                    }
                }
                // Cancelling goes through callManager with a CancelCallback holding sm, rm and am;
                // with no callManager or no invitation, nothing is cancelled.
                val invitation = invitationHolder.localInvitation
                if (invitation != null) {
                    if (rm.callManager != null) {
                        rm.callManager!!.cancelLocalInvitation(invitation, RtmManager.CancelCallback(sm, rm, am))
                    }
                }
                // cancelCall with code 7 runs on every path, whether or not an invitation was
                // cancelled.
                l.cancelCall(7, l.getResources().getString(R.string.string_cancel_video_text))
            }
            19 -> {
                val l = target as VoiceActivity.InvitationCallback
                val invitationInfo = payload as InvitationInfo?
                if (invitationInfo != null) {
                    val activity = l.outerActivity
                    if (!activity.isFinishing) {
                        activity.showMessage(activity.getResources().getString(R.string.voice_prepare_failed))
                        // rtcEngine!! throws if the engine is not set; the call is exited only
                        // after the cancel request has been issued.
                        RtmManager.getInstance().cancelInvitation(activity.rtcEngine!!, VoiceNullFunction0(1), VoiceIntegerFunction1(1))
                        activity.exitCall()
                    }
                }
            }
            20 -> {
                val l = target as LiveChannelFragment
                val code = payload as Int
                l.hangupReason = 5
                // The exit reason is "rtm_" plus the code, for example 3 gives "rtm_3".
                val istr = "rtm_$code"
                l.exitRoom(istr)
                l.chatListener.reset()
                val channel = RtmManager.getInstance().channel
                // The channel is released only if RtmManager currently holds one.
                if (channel != null) {
                    channel.release()
                }
            }
            else -> {
                // Every type not matched above lands here, including 0 and negative codes.
                val b = target as LiveChannelFragment.ChannelListener
                val member = payload as RtmChannelMember
                val strUid = member.userId
                // The RTM user id must be a decimal integer: "1024" gives 1024, while a
                // non-numeric or out-of-range id throws NumberFormatException before the fragment
                // is told.
                val uidInt = strUid.toInt()
                val fragment = b.outer
                fragment.onMemberEvent(uidInt)
            }
        }
    }
}
