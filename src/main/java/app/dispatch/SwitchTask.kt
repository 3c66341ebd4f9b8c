package app.dispatch

import android.content.Context
import android.hardware.SensorEvent
import android.media.AudioTrack
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Pair
import android.view.View
import billing.BillingInfo
import billing.PurchaseTracker
import com.appsflyer.internal.AFj1hSDK
import com.appsflyer.internal.AFj1lSDK
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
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
import crashguard.CrashGuard
import drm.KeyResponseHandler
import drm.SessionManager
import events.EventBatch
import events.EventLogger
import events.EventQueue
import events.EventStore
import events.TokenAppId
import extractor.SeekMap
import futures.BaseFuture
import futures.ResultFuture
import graph.RequestBatch
import graph.Response
import graph.SdkContext
import indexing.IndexingLogger
import indexing.ViewIndexer
import io.agora.rtm.RtmMessage
import java.util.Objects
import jobs.Job
import jobs.TaskQueue
import kotlin.text.Charsets
import loader.LoadQueue
import loader.LoadResult
import loader.LoadTask
import loader.ResultSink
import app.events.LoginCallback
import parser.ChatWelfareParser as LiveMsgParser
import source.ProgressivePeriod
import source.ProgressiveSource
import source.Source
import ui.MessageUtil
import unnamed.Stubs
import utils.Utils
import work.ForegroundRunner

/**
 * One runnable for many actions. The type selects the branch, and owner and arg are cast to that
 * branch's expected types. A mismatched pair throws ClassCastException on run.
 */
class SwitchTask : Runnable {
    @JvmField val type: Int
    @JvmField val owner: Any?
    @JvmField val arg: Any?

    constructor(type: Int, owner: Any?, arg: Any?) {
        this.type = type
        this.owner = owner
        this.arg = arg
    }

    override fun run() {
        when (type) {
            0 -> {
                val o = owner as PlaylistSources.ForwardingListener
                val pair = arg as Pair<*, *>
                o.outer.eventListener.onPeriodEvent(pair.first as Int?, pair.second as Source.PeriodId?)
            }
            1 -> {
                val o = owner as SessionManager.PreacquiredReference
                val trackOutput = arg as androidx.media3.common.a_2?
                val manager = o.outer
                // A session is acquired only while the manager has a nonzero prepare count and
                // this reference is not released. Only then is the reference added to
                // preacquiredReferences.
                if (manager.prepareCount != 0 && !o.released) {
                    val looper: Looper = manager.playbackLooper
                    o.session = manager.acquireSession(looper, o.eventDispatcher, trackOutput, false)
                    manager.preacquiredReferences.add(o)
                }
            }
            2 -> {
                val o = owner as KeyResponseHandler.Response
                (arg as KeyResponseHandler).onResponse(o.request, o.result)
            }
            4 -> {
                val listener = owner as androidx.media3.exoplayer.rtsp.d_2.b?
                val list = arg as List<*>?
                (null as androidx.media3.exoplayer.rtsp.d_2.b?)!!.a(listener, list)
            }
            5 -> {
                val o = owner as ProgressivePeriod
                val seekMap = arg as SeekMap
                // With headers present, the passed seek map is replaced by an unseekable one.
                o.seekMap = if (o.headers == null) seekMap else SeekMap.Unseekable(-9223372036854775807L)
                // The duration still comes from the passed map, even when the stored map is the
                // unseekable one.
                o.durationUs = seekMap.durationUs
                // The period is live only when its length is unknown and the duration equals the
                // sentinel used above.
                val live = !o.lengthKnown && seekMap.durationUs == -9223372036854775807L
                o.isLive = live
                o.dataType = if (live) 7 else 1
                // The first seek map completes preparation. Later ones are reported as a source
                // info refresh.
                if (o.prepared) {
                    (o.listener as ProgressiveSource).onSourceInfoRefreshed(o.durationUs, seekMap.isSeekable, o.isLive)
                } else {
                    o.finishPrepare()
                }
            }
            6 -> {
                Stubs.consume(owner)
                throw NullPointerException()
            }
            7 -> {
                owner as TaskQueue.Item
                val job = arg as Job
                // The job runs synchronously on the thread running this task.
                job.run()
            }
            8 -> {
                val o = owner as ForegroundRunner
                @Suppress("UNCHECKED_CAST")
                val future = arg as ResultFuture<Any?>
                // If the worker's future was already cancelled, the result future is cancelled
                // with interruption instead of being chained.
                if (o.future.value !is BaseFuture.Cancellation) future.setFuture(o.worker.foregroundInfoAsync()) else future.cancel(true)
            }
            9 -> {
                owner as LoadTask
                (null as LoadQueue.Entry?)!!.value
            }
            10 -> {
                val o = owner as ResultSink
                val result = arg as LoadResult
                o.accept(result.value)
            }
            11 -> AFj1hSDK.a(owner as AFj1hSDK?, arg as SensorEvent?)
            12 -> AFj1lSDK.c(owner as AFj1lSDK?, arg as Runnable?)
            13 -> {
                val o = owner as ArrayList<*>
                val batch = arg as RequestBatch

                // Per-request callbacks run first, in list order. Batch callbacks run only after
                // all of them.
                for (item in o) {
                    val pair = item as Pair<*, *>
                    val first = pair.first as GraphRequest.b
                    first.a(pair.second as Response)
                }
                for (callback in batch.callbacks as ArrayList<*>) {
                    (callback as RequestBatch.Callback).onBatchCompleted(batch)
                }
            }
            14 -> {
                val o = owner as TokenAppId
                val events = arg as EventBatch
                // The same CrashGuard pattern applies to branches 14–17. The work is skipped while
                // the class is marked crashing, and any Throwable is reported to
                // CrashGuard.handle.
                if (!CrashGuard.isCrashing(EventQueue::class.java)) try {
                    EventStore.persistEvents(o, events)
                } catch (th: Throwable) {
                    CrashGuard.handle(EventQueue::class.java, th)
                }
            }
            15 -> {
                val o = owner as String
                val bundle = arg as Bundle
                if (!CrashGuard.isCrashing(IndexingLogger::class.java)) try {
                    val applicationContext: Context = SdkContext.getApplicationContext()
                    EventLogger(applicationContext).impl.logEvent(o, bundle)
                } catch (th: Throwable) {
                    CrashGuard.handle(IndexingLogger::class.java, th)
                }
            }
            16 -> {
                val o = owner as String
                val indexer = arg as ViewIndexer
                if (!CrashGuard.isCrashing(ViewIndexer::class.java)) try {
                    // The tree text is hashed as UTF-8 bytes with MD5.
                    val bytes = o.toByteArray(Charsets.UTF_8)
                    val digest = Utils.hash("MD5", bytes)
                    val token = (null as AccessToken.b?)!!.b()
                    // The tree is sent when the digest differs from the last one, or when hashing
                    // returned null.
                    if (digest == null || digest != indexer.lastDigest) {
                        indexer.sendTree(ViewIndexer.Requests.build(o, token, SdkContext.getApplicationId()), digest)
                    }
                } catch (th: Throwable) {
                    CrashGuard.handle(ViewIndexer::class.java, th)
                }
            }
            17 -> {
                val o = owner as BillingInfo.Version
                val context = arg as Context
                if (!CrashGuard.isCrashing(PurchaseTracker::class.java)) try {
                    // The package name comes from the passed context.
                    PurchaseTracker.startTracking(o, context.packageName)
                } catch (th: Throwable) {
                    CrashGuard.handle(PurchaseTracker::class.java, th)
                }
            }
            18 -> DefaultAudioSink.a(owner as AudioTrack?, arg as ConditionVariable?)
            19 -> OfflineLicenseHelper.b(owner as OfflineLicenseHelper?, arg as SettableFuture<*>?)
            20 -> VideoRendererEventListener.EventDispatcher.h(
                owner as VideoRendererEventListener.EventDispatcher?,
                arg as VideoSize?
            )
            21 -> Callables.b(owner as Supplier<*>?, arg as Runnable?)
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

                // Login completion is delivered to a LoginCallback bound to this application
                // instance.
                NIMClient.getService(AuthService::class.java)
                    .login(loginInfo)
                    .setCallback(LoginCallback(o))
            }

            27 -> {
                val o = owner as FlipEndListener
                TarotDivineGameActivity.animateCardToResult(o.activity, arg as View?)
            }
            28 -> {
                val o = owner as LiveChannelFragment
                o.showGiftAnimation(arg as LiveMsgEntity?)
            }
            else -> {
                // The RTM text is parsed as a live message. Parse failures and any Exception
                // thrown by the handlers are swallowed, so one bad message is dropped without
                // stopping later ones. Types not listed, such as 2, 8 and 21, are ignored.
                val o = owner as ChannelListener
                val rtmMessage = arg as RtmMessage
                val json = rtmMessage.text
                val frag: LiveChannelFragment = o.fragment
                try {
                    val msg = LiveMsgParser.parseLiveMsg(json)
                    when (msg.type) {
                        0, 1 -> frag.showChatMessage(msg)
                        3 -> if (frag.isTargetHost(msg)) frag.messageAdapter.addMessage(
                            msg, LiveChannelFragment.isAtBottom(
                                frag.rvMessages
                            )
                        )
                        4 -> {
                            val chatView = frag.chatListener
                            if (chatView != null) {
                                val imgUrl: String? = msg.imgUrl
                                chatView.showImage(imgUrl)
                            }
                        }
                        // Null or empty text hides the notice instead of showing a blank one.
                        5 -> if (frag.isTargetHost(msg)) {
                            if (!TextUtils.isEmpty(msg.text)) {
                                frag.tvLiveNotice.visibility = View.VISIBLE
                                frag.tvLiveNotice.text = msg.text
                            } else {
                                frag.tvLiveNotice.visibility = View.GONE
                            }
                        }

                        6 -> frag.onGuestInfoReceived(msg)
                        7 -> {
                            // The hangup reason is set before stopping, so the stop sees it.
                            frag.hangupReason = 4
                            frag.stopConnectionSession()
                        }

                        9 -> frag.onViewerEntered(msg)
                        10 -> if (frag.isTargetHost(msg)) {
                            val viewerAdapter = frag.viewerAdapter
                            val audience: ArrayList<LiveViewerEntity> = msg.audience
                            val items = viewerAdapter.items
                            // The viewer list is replaced wholesale, then the adapter is fully
                            // refreshed.
                            items.clear()
                            items.addAll(audience)
                            viewerAdapter.notifyDataSetChanged()
                        }

                        11 -> if (frag.isTargetHost(msg)) frag.isFiltering = true
                        // A detached fragment has no activity to load the string from. In that
                        // case neither the toast nor the exit happens.
                        12 -> if (frag.isTargetHost(msg) && frag.activity != null) {
                            val toastUtil = frag.toastUtil
                            val string = frag.activity!!.getString(R.string.dialog_live_ended_msg)
                            // show is static; the fragment's instance is only required to be set
                            Objects.requireNonNull(toastUtil)
                            MessageUtil.showToast(string)
                            // The hangup reason is set before exitRoom runs.
                            frag.hangupReason = 8
                            frag.exitRoom("")
                        }

                        13 -> if (frag.isTargetHost(msg)) frag.isFiltering = false
                        14 -> if (frag.isTargetHost(msg)) {
                            frag.showGiveTimeTip(msg)
                            frag.fetchWelfare(true)
                            // The connection time is queried only when the network is ready.
                            if (MyApplication.isNetworkReady) {
                                frag.queryConnectionTime()
                            }
                        }

                        15 -> frag.applyLiveStatus(msg)
                        16 -> frag.showGiftAnimation(msg)
                        17 -> frag.addViewer(msg)
                        // Types 18–20 act only when the host's chat_type is 1.
                        18 -> if (frag.hostUserResp.chat_type == 1) {
                            frag.loadQueue()
                        }

                        19 -> if (frag.hostUserResp.chat_type == 1) {
                            frag.connectedUid = msg.uid
                            frag.connectedAvatar = msg.avatar
                            // When the connected uid is the host's own uid, the timers stop and
                            // room info is reloaded.
                            if (frag.connectedUid == frag.hostUserResp.uid.toInt()) {
                                frag.stopTimers()
                                frag.loadRoomInfo(true)
                            }
                        }

                        20 -> if (frag.hostUserResp.chat_type == 1) {
                            frag.onGuestStatusChanged(msg)
                        }

                        // The channel id must match and be non-empty. This keeps an empty channel
                        // id from matching an empty lmChannel.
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
