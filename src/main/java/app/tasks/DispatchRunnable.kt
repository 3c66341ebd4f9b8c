package app.tasks

import android.util.Pair
import android.view.View
import android.widget.EditText
import androidx.lifecycle.DispatchQueue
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
import app.appevents.AccessTokenAppIdPair
import app.appevents.AppEvent
import app.appevents.AppEventQueue
import app.appevents.EventsConfig
import app.appevents.EventsLogger
import app.appevents.FlushReason
import app.db.SqlInterceptor
import app.dispatch.DeliveryException
import app.dispatch.DispatchMessage
import app.dispatch.MediaEventHost
import app.dispatch.MessageDispatcher
import app.events2.SdkInitializer
import app.listeners.StateListener
import app.media.SessionEventSink
import app.observe.ObserverEntry
import app.observe.ObserverRegistry
import app.ondevice.EventServiceWrapper
import app.ondevice.OnDeviceEventManager
import app.rtm.InvitationHolder
import app.rtm.InvitationInfo
import app.rtm.RtmManager
import app.safety.CrashShield
import app.suggested.ClickEventListener
import app.tracking.StateTracker
import app.util.Logger
import app.video.VideoEvents
import app.viewindex.TextFieldObserver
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
     * Each branch casts target and payload to the types its type number expects; a mismatched pair
     * throws ClassCastException out of run.
     */
    override fun run() {
        when (type) {
            1 -> {
                val q = target as DispatchQueue
                val r = payload as Runnable
                DispatchQueue.a(q, r)
            }
            2 -> {
                val h = target as MessageDispatcher
                val r = payload as DispatchMessage
                try {
                    MessageDispatcher.deliver(r)
                } catch (e: DeliveryException) {
                    Logger.error("Unexpected error delivering message on external thread.", e)
                    // Logged, then rethrown wrapped so the failure still surfaces on the running
                    // thread.
                    throw RuntimeException(e)
                }
            }
            3 -> {
                val l = target as MediaEventHost.ForwardingListener
                @Suppress("UNCHECKED_CAST")
                val p = payload as Pair<Int, SessionEventSink.PeriodId>
                l.outer.listener.onSessionEvent(p.first, p.second)
            }
            4 -> {
                TargetChecks.verify(target)
                throw NullPointerException()
            }
            5 -> {
                val l = target as VideoEvents.Dispatcher
                val e = payload as Exception
                l.listener.onVideoCodecError(e)
            }
            6 -> {
                val l = target as SqlInterceptor
                val s = payload as String
                throw NullPointerException()
            }
            7 -> {
                val list = target as List<*>
                val sub = payload as StateTracker
                // Each listener reads the tracker's current state at call time; a
                // non-StateListener element fails its cast mid-loop, after earlier listeners have
                // already run.
                for (cb in list) {
                    val f = cb as StateListener
                    f.onStateChanged(sub.currentState)
                }
            }
            8 -> {
                val r = target as ObserverRegistry
                val lifecycleBoundObserver = payload as ObserverEntry
                // Both removals always happen, the registry entry first, then the observer from
                // its source.
                r.observers.remove(lifecycleBoundObserver)
                r.source.removeObserver(lifecycleBoundObserver.observer)
            }
            9 -> {
                val pair = target as AccessTokenAppIdPair
                val appEvent = payload as AppEvent
                // While AppEventQueue is flagged as crashing, the event is dropped.
                if (!CrashShield.isObjectCrashing(AppEventQueue::class.java)) {
                    try {
                        val store = AppEventQueue.eventStore
                        // The add runs under the store lock; if eventsFor returns null, the event
                        // is dropped.
                        synchronized(store) {
                            val batch = store.eventsFor(pair)
                            batch?.addEvent(appEvent)
                        }
                        val type = EventsLogger.Companion.getFlushBehavior()
                        // Explicit-only flushing, or a count at or below the threshold, only
                        // schedules a flush. With a threshold of 100, a count of 100 schedules and
                        // 101 flushes now.
                        if (type == EventsConfig.FlushBehavior.EXPLICIT_ONLY || AppEventQueue.eventStore.eventCount() <= AppEventQueue.flushThreshold) {
                            // At most one flush is pending; later events join it, so the first one
                            // fixes the 15-second deadline.
                            if (AppEventQueue.scheduledFuture == null) {
                                AppEventQueue.scheduledFuture = AppEventQueue.executor.schedule(AppEventQueue.flushRunnable, 15L, TimeUnit.SECONDS)
                            }
                        } else {
                            AppEventQueue.flush(FlushReason.EVENT_THRESHOLD)
                        }
                    } catch (e: Throwable) {
                        // Failures are recorded with CrashShield instead of being thrown.
                        CrashShield.handleThrowable(AppEventQueue::class.java, e)
                    }
                }
            }
            10 -> {
                val l = target as View
                val o = payload as TextFieldObserver
                if (!CrashShield.isObjectCrashing(TextFieldObserver::class.java)) {
                    try {
                        // Views that are not EditText are ignored.
                        val editText = l as? EditText
                        if (editText != null) {
                            o.observe(editText)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(TextFieldObserver::class.java, e)
                    }
                }
            }
            11 -> {
                val applicationId = target as String
                val appEvent = payload as AppEvent
                if (!CrashShield.isObjectCrashing(OnDeviceEventManager::class.java)) {
                    try {
                        // Wrapped in a one-element list because sendEvents takes a batch.
                        val appEvents = listOf(appEvent)
                        // A failure while sending is recorded against EventServiceWrapper; any
                        // other failure in this block is recorded against OnDeviceEventManager.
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
                ClickEventListener.reportEvent(queriedEvent, buttonText, floatArrayOf())
            }
            13 -> {
                val l = target as SdkInitializer.Callback
                l.onSuccess()
            }
            14 -> {
                val l = target as AudioRendererEventListener.EventDispatcher
                val e = payload as Exception
                AudioRendererEventListener.EventDispatcher.d(l, e)
            }
            15 -> {
                val l = target as com.netease.nimlib.n.s_2
                val request = payload as com.netease.nimlib.n.c.i_2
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
                // The adapter's items are replaced wholesale before redrawing; a null adapter
                // makes the !! throw.
                l.adapter!!.items.clear()
                l.adapter!!.items.addAll(sb)
                l.adapter!!.notifyDataSetChanged()
            }
            18 -> {
                val l = target as VoiceActivity
                val voicePrep = payload as VoicePrepareEntity
                val msg = l.getResources().getString(R.string.string_cancel_video_text)
                l.showToast(msg)
                val rm = RtmManager.getInstance()
                val peerUid: String? = l.peerUid
                val channelId = voicePrep.channel
                val sm = VoiceActivityFunction0(2)
                val am = VoiceActivityFunction1(1)
                val invitationHolder: InvitationHolder = rm.invitationHolder
                // An existing invitation is reused; a new one is made only when none is held and a
                // call manager exists, and peerUid must then be non-null.
                if (invitationHolder.localInvitation == null) {
                    val ping = if (rm.callManager != null) {
                        rm.callManager!!.createLocalInvitation(peerUid!!)
                    } else {
                        null
                    }
                    invitationHolder.localInvitation = ping
                    if (ping != null) {
                        // The channel id is set only on a freshly created invitation.
                        ping.setChannelId(channelId)
                    }
                }
                val invitation = invitationHolder.localInvitation
                if (invitation != null) {
                    if (rm.callManager != null) {
                        rm.callManager!!.cancelLocalInvitation(invitation, RtmManager.CancelCallback(sm, rm, am))
                    }
                }
                // The call ends whether or not any invitation existed or was cancelled.
                l.cancelCall(7, l.getResources().getString(R.string.string_cancel_video_text))
            }
            19 -> {
                val l = target as VoiceActivity.InvitationCallback
                // A null invitation info does nothing.
                val invitationInfo = payload as InvitationInfo?
                if (invitationInfo != null) {
                    val activity = l.outer
                    // Nothing is shown or cancelled once the activity is finishing.
                    if (!activity.isFinishing) {
                        activity.showMessage(activity.getResources().getString(R.string.voice_prepare_failed))
                        RtmManager.getInstance().cancelInvitation(activity.rtcEngine, VoiceNullFunction0(1), VoiceIntegerFunction1(1))
                        activity.exitCall()
                    }
                }
            }
            20 -> {
                val l = target as LiveChannelFragment
                val code = payload as Int
                l.hangupReason = 5
                // For example, code 3 gives "rtm_3".
                val istr = "rtm_$code"
                l.exitRoom(istr)
                l.chatListener.reset()
                val channel = RtmManager.getInstance().channel
                // The channel is released after leaving the room; a null channel is skipped.
                if (channel != null) {
                    channel.release()
                }
            }
            else -> {
                // Every type outside 1 to 20 lands here, including unknown values.
                val b = target as LiveChannelFragment.ChannelListener
                val member = payload as RtmChannelMember
                val strUid = member.userId
                // userId must be a decimal integer string, such as "1042" giving 1042; anything
                // else makes toInt throw NumberFormatException.
                val uidInt = strUid.toInt()
                val fragment = b.outer
                fragment.onMemberEvent(uidInt)
            }
        }
    }
}
