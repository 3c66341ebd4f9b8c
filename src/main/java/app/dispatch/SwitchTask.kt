/*
 * Runs one deferred action chosen by an integer selector, with a receiver and one argument that
 * run() casts to whatever that selector expects. Selectors 0 to 28 cover media playback and DRM
 * callbacks, WorkManager, analytics, messaging SDK calls and app screens. Selector 3 has no
 * branch, so it falls into the last one, which reads an RTM text message, parses it as a live-room
 * message and updates the channel fragment's views and state by message type. Selectors 4, 6 and 9
 * end by throwing NullPointerException, and an argument of the wrong type fails at its cast.
 */
package app.dispatch

import android.content.Context
import android.hardware.SensorEvent
import android.media.AudioTrack
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Pair
import android.view.View
import androidx.core.util.Consumer
import androidx.work.ListenableWorker
import com.appsflyer.internal.AFj1hSDK
import com.appsflyer.internal.AFj1lSDK
import com.facebook.AccessToken
import com.facebook.appevents.AppEventsLogger
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.base.Supplier
import com.google.common.util.concurrent.Callables
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.messaging.FirebaseMessaging
import com.netease.nimlib.net.trace.TraceRoute
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.NotificationFoldStyle
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.LiveMsgEntity
import com.sollenix.salviaplus.entity.LiveViewerEntity
import com.sollenix.salviaplus.ui.activity.TarotDivineGameActivity
import com.sollenix.salviaplus.ui.activity.FlipEndListener
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment.ChannelListener
import com.facebook.FacebookSdk as SdkContext
import io.agora.rtm.RtmMessage
import java.util.Objects
import kotlin.text.Charsets
import app.events.LoginCallback
import parser.ChatWelfareParser as LiveMsgParser
import ui.MessageUtil
import unnamed.Stubs

class SwitchTask : Runnable {
    @JvmField val type: Int
    @JvmField val owner: Any?
    @JvmField val arg: Any?

    constructor(type: Int, owner: Any?, arg: Any?) {
        // Unlike the other task classes here, this one takes the selector as its first constructor
        // parameter.
        this.type = type
        this.owner = owner
        this.arg = arg
    }

    override fun run() {
        when (type) {
            0 -> {
                val o = owner as DrmSessionEventListener
                val pair = arg as Pair<*, *>
                // The pair carries the window index as a boxed Int and a period id that may be
                // null.
                o.onDrmKeysLoaded(pair.first as Int, pair.second as MediaSource.MediaPeriodId?)
            }
            1 -> {
                val manager = owner as DrmSessionManager
                val format = arg as Format
                // A session is acquired only while the manager has a nonzero prepare count and
                // this reference is not released. Only then is the reference added to
                // preacquiredReferences.
                // (The public preacquireSession makes these checks itself.)
                manager.preacquireSession(null, format)
            }
            2 -> {
                // For ExoMediaDrm.provideKeyResponse, the pair's first array is the scope (the
                // session id) and its second is the key response bytes.
                val o = owner as Pair<*, *>
                (arg as ExoMediaDrm).provideKeyResponse(o.first as ByteArray, o.second as ByteArray)
            }
            4 -> {
                Stubs.consume(owner)
                val list = arg as List<*>?
                // RTSP is not on the class path; the call on a null receiver throws as before.
                throw NullPointerException()
            }
            5 -> {
                val o = owner as ExtractorOutput
                val seekMap = arg as SeekMap
                // The period's public ExtractorOutput API takes the seek map (replacing it by an
                // unseekable one when headers are present, then preparing or refreshing).
                o.seekMap(seekMap)
            }
            6 -> {
                Stubs.consume(owner)
                throw NullPointerException()
            }
            7 -> {
                Stubs.consume(owner)
                // The job runs synchronously on the thread executing this task, so any exception
                // it throws propagates out of run().
                val job = arg as Runnable
                job.run()
            }
            8 -> {
                val o = owner as ListenableWorker
                @Suppress("UNCHECKED_CAST")
                val future = arg as SettableFuture<Any?>
                // If the caller already cancelled the future, cancel(true) is issued on it again.
                // Otherwise setFuture makes it finish with whatever the worker's
                // foregroundInfoAsync future yields, including a failure or cancellation.
                if (!future.isCancelled) future.setFuture(o.foregroundInfoAsync) else future.cancel(true)
            }
            9 -> {
                Stubs.consume(owner)
                throw NullPointerException()
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val o = owner as Consumer<Any?>
                // The argument is passed through unchanged and may be null.
                o.accept(arg)
            }
            11 -> AFj1hSDK.a(owner as AFj1hSDK?, arg as SensorEvent?)
            12 -> AFj1lSDK.c(owner as AFj1lSDK?, arg as Runnable?)
            13 -> {
                val o = owner as ArrayList<*>
                // Facebook Graph request batches are internal to the SDK and not in its stand-in,
                // so no request or batch callback is reachable here.
                Stubs.consume(o)
                Stubs.consume(arg)
            }
            14 -> {
                // Facebook app-event persistence is internal to the SDK; its stand-in keeps events in
                // memory, so there is nothing to write.
                Stubs.consume(owner)
                Stubs.consume(arg)
            }
            15 -> {
                val o = owner as String
                val bundle = arg as Bundle
                val applicationContext: Context = SdkContext.getApplicationContext()
                // A new logger is built on each run from the Facebook SDK application context. The
                // event is logged under the name held in owner, with the bundle as its parameters.
                AppEventsLogger.newLogger(applicationContext).logEvent(o, bundle)
            }
            16 -> {
                // Facebook codeless view indexing is internal to the SDK and not in its stand-in.
                Stubs.consume(owner as String)
                Stubs.consume(arg)
            }
            17 -> {
                // Facebook in-app purchase tracking is internal to the SDK and not in its stand-in.
                Stubs.consume(owner)
                Stubs.consume(arg as Context)
            }
            18 -> {
                // DefaultAudioSink's release lambda, through the public AudioTrack and
                // ConditionVariable API.
                val audioTrack = owner as AudioTrack
                // The finally block opens the condition variable even when flush or release
                // throws, so a thread waiting on it is woken.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    (arg as ConditionVariable).open()
                }
            }
            // The helper's DRM manager is private; only the future is completed (public API).
            19 -> (arg as SettableFuture<Any?>).set(null)
            20 -> (owner as VideoRendererEventListener.EventDispatcher).videoSizeChanged(
                arg as VideoSize
            )
            21 -> {
                // Callables.threadRenaming is not public; the same renaming is done here.
                val thread = Thread.currentThread()
                val oldName = thread.name
                // The supplier's value must be a String. For example, a thread named
                // pool-1-thread-2 carries the supplied name while the runnable runs and gets
                // pool-1-thread-2 back in the finally block, even if the runnable throws.
                thread.name = (owner as Supplier<*>).get() as String
                try {
                    (arg as Runnable).run()
                } finally {
                    thread.name = oldName
                }
            }
            22 -> FirebaseMessaging.e(owner as FirebaseMessaging?, arg as TaskCompletionSource<*>?)
            23 -> com.netease.nimlib.biz.c.c.i_2.d(
                owner as com.netease.nimlib.biz.e.d.q_2?,
                arg as com.netease.nimlib.biz.e.a_2?
            )
            24 -> com.netease.nimlib.l.d_2.a(owner as com.netease.nimlib.l.d_2?, arg as NotificationFoldStyle?)
            25 -> TraceRoute.b(owner as TraceRoute?, arg as String?)
            26 -> {
                val o = owner as MyApplication
                val loginInfo = arg as LoginInfo

                // The login is asynchronous: setCallback registers a LoginCallback that holds the
                // application, and that callback receives the outcome later rather than during
                // this run().
                NIMClient.getService(AuthService::class.java)
                    .login(loginInfo)
                    .setCallback(LoginCallback(o))
            }

            27 -> {
                val o = owner as FlipEndListener
                // Only the listener's activity is forwarded, together with a view that may be
                // null.
                TarotDivineGameActivity.animateCardToResult(o.activity, arg as View?)
            }
            28 -> {
                val o = owner as LiveChannelFragment
                // A null entity passes the cast and reaches showGiftAnimation as it is.
                o.showGiftAnimation(arg as LiveMsgEntity?)
            }
            else -> {
                val o = owner as ChannelListener
                // The message must not be null; its text is the JSON parsed below.
                val rtmMessage = arg as RtmMessage
                val json = rtmMessage.text
                val frag: LiveChannelFragment = o.fragment
                try {
                    // Parsing and every handler below share one try block, so an exception from
                    // either abandons the rest of the handling for that message and is dropped.
                    val msg = LiveMsgParser.parseLiveMsg(json)
                    // Types without a branch, such as 2, 8 and 21, are ignored. Many branches act
                    // only when isTargetHost accepts the message.
                    when (msg.type) {
                        0, 1 -> frag.showChatMessage(msg)
                        // Type 3 messages are appended only for the target host, and the call also
                        // passes the isAtBottom result for the message list.
                        3 -> if (frag.isTargetHost(msg)) frag.messageAdapter.addMessage(
                            msg, LiveChannelFragment.isAtBottom(
                                frag.rvMessages
                            )
                        )
                        4 -> {
                            val chatView = frag.chatListener
                            // Image messages are dropped when no chat listener is set.
                            if (chatView != null) {
                                val imgUrl: String? = msg.imgUrl
                                chatView.showImage(imgUrl)
                            }
                        }
                        5 -> if (frag.isTargetHost(msg)) {
                            // TextUtils.isEmpty treats null and an empty string alike, so either
                            // one hides the notice; any other text is shown.
                            if (!TextUtils.isEmpty(msg.text)) {
                                frag.tvLiveNotice.visibility = View.VISIBLE
                                frag.tvLiveNotice.text = msg.text
                            } else {
                                frag.tvLiveNotice.visibility = View.GONE
                            }
                        }

                        6 -> frag.onGuestInfoReceived(msg)
                        7 -> {
                            // The hang-up reason is assigned first, so it is already set when
                            // stopConnectionSession runs; type 12 sets 8 and type 22 sets 10 in
                            // the same way.
                            frag.hangupReason = 4
                            frag.stopConnectionSession()
                        }

                        9 -> frag.onViewerEntered(msg)
                        10 -> if (frag.isTargetHost(msg)) {
                            val viewerAdapter = frag.viewerAdapter
                            val audience: ArrayList<LiveViewerEntity> = msg.audience
                            val items = viewerAdapter.viewers
                            // The adapter's list is cleared and refilled in place rather than
                            // replaced, and notifyDataSetChanged then redraws every row.
                            items.clear()
                            items.addAll(audience)
                            viewerAdapter.notifyDataSetChanged()
                        }

                        // Types 11 and 13 switch filtering on and off for the target host.
                        11 -> if (frag.isTargetHost(msg)) frag.isFiltering = true
                        // The live-ended toast needs the attached activity for its string, so a
                        // detached fragment skips both the toast and the exit.
                        12 -> if (frag.isTargetHost(msg) && frag.activity != null) {
                            val toastUtil = frag.toastUtil
                            val string = frag.activity!!.getString(R.string.dialog_live_ended_msg)
                            // show is static; the fragment's instance is only required to be set
                            Objects.requireNonNull(toastUtil)
                            MessageUtil.showToast(string)
                            frag.hangupReason = 8
                            frag.exitRoom("")
                        }

                        13 -> if (frag.isTargetHost(msg)) frag.isFiltering = false
                        14 -> if (frag.isTargetHost(msg)) {
                            frag.showGiveTimeTip(msg)
                            frag.fetchWelfare(true)
                            // The connection time is queried only while MyApplication reports the
                            // network as ready; the tip and the welfare fetch happen regardless.
                            if (MyApplication.isNetworkReady) {
                                frag.queryConnectionTime()
                            }
                        }

                        15 -> frag.applyLiveStatus(msg)
                        16 -> frag.showGiftAnimation(msg)
                        17 -> frag.addViewer(msg)
                        // Types 18, 19 and 20 apply only when the host's chat_type is 1.
                        18 -> if (frag.hostUserResp.chat_type == 1) {
                            frag.loadQueue()
                        }

                        19 -> if (frag.hostUserResp.chat_type == 1) {
                            frag.connectedUid = msg.uid
                            frag.connectedAvatar = msg.avatar
                            // When the connected uid equals the host's own uid, the timers stop
                            // and the room info is reloaded with true; any other uid only updates
                            // the stored uid and avatar.
                            if (frag.connectedUid == frag.hostUserResp.uid.toInt()) {
                                frag.stopTimers()
                                frag.loadRoomInfo(true)
                            }
                        }

                        20 -> if (frag.hostUserResp.chat_type == 1) {
                            frag.onGuestStatusChanged(msg)
                        }

                        // Kotlin == compares strings by content. If both ids are null they compare
                        // equal, but the isEmpty check then rejects the message, so only a
                        // non-empty matching channel ends the session.
                        22 -> if (frag.channelId == msg.lmChannel && !TextUtils.isEmpty(
                                frag.channelId
                            )
                        ) {
                            frag.hangupReason = 10
                            frag.stopConnectionSession()
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }
}
