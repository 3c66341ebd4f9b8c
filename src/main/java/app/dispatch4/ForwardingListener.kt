package app.dispatch4

import android.webkit.SslErrorHandler

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.offline.ProgressiveDownloader
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.ListenerSet
import com.sollenix.salviaplus.ui.activity.WalletActivity
import com.sollenix.salviaplus.ui.fragment.DivineListFragment
import com.sollenix.salviaplus.ui.fragment.MineFragment
import com.sollenix.salviaplus.ui.fragment.QuestionFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

import dialog.AlertDialogBuilder
import com.google.android.exoplayer2.extractor.FlacStreamMetadata as TimelineWindow
import com.google.android.exoplayer2.audio.AudioAttributes as AudioAttributes2
import com.google.android.exoplayer2.Player as Player2
import com.google.android.exoplayer2.util.Util as MediaUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.idlefish.flutterboost.Messages as StackMessages

// Shared callback whose behaviour is selected by [kind].
class ForwardingListener(
    val target: Any,
    val kind: Int,
) : OnRefreshListener,
    ActivityResultCallback<Any?>,
    ListenerSet.Event<Any?>,
    CacheWriter.ProgressListener, BasicMessageChannel.MessageHandler<Any>,
    AlertDialogBuilder.Listener, BasicMessageChannel.Reply<Any> {
    fun onFinalize(identifier: Long) {
        target as BinaryMessenger // webview_flutter is not in the build: no dispose message to send
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
        when (kind) {
            12 -> {
                val api = target as StackMessages.NativeRouterApi
                val wrapped = HashMap<String, Any?>()
                try {
                    var stackInfo = api.stackFromHost
                    if (stackInfo == null) {
                        val map = HashMap<String, Any?>()
                        val info = StackMessages.StackInfo()
                        info.ids = map["ids"] as List<String>?
                        info.containers = map["containers"] as Map<String, Any?>?
                        stackInfo = info
                    }
                    wrapped["result"] = stackInfo
                } catch (e: Error) {
                    wrapped["error"] = StackMessages.wrapError(e)
                } catch (e: RuntimeException) {
                    wrapped["error"] = StackMessages.wrapError(e)
                }
                reply.reply(wrapped)
            }

            // The path_provider (20) and webview_flutter (21, 25, 26, else) plugins are not in the
            // build: an empty reply tells the Dart side no host answered.
            20 -> {
                reply.reply(null)
            }

            21 -> {
                reply.reply(null)
            }

            25 -> {
                reply.reply(null)
            }

            26 -> {
                reply.reply(null)
            }

            else -> {
                reply.reply(null)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        when (kind) {
            16 -> {
                (target as DivineListFragment).loadTabs()
            }

            else -> {
                val question = target as QuestionFragment
                question.firstLoad = false
                question.loadPosts(1)
            }
        }
    }

    fun execute(): Any? {
        return null // Firebase datatransport's Uploader is not in the build
    }

    override fun invoke(listener: Any) {
        when (kind) {
            2 -> {
                val audioAttributes = target as AudioAttributes2
                listener as Player2.Listener
                listener.onAudioAttributesChanged(audioAttributes)
            }

            3 -> {
                val info = target as Player2
                listener as Player2.Listener
                listener.onMediaMetadataChanged(info.mediaMetadata)
            }

            else -> {
                // DefaultAnalyticsCollector's per-listener step is private: no public call.
                target as AnalyticsListener.EventTime
            }
        }
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            8 -> {
                val callback = target as Function1<ActivityResult, Unit>
                val activityResult = result as ActivityResult
                callback.invoke(activityResult)
            }

            15 -> {
                (target as WalletActivity).getWalletBalance()
            }

            else -> {
                val fragment = target as MineFragment
                if (fragment.rootView?.visibility == 0) {
                    fragment.refreshViews()
                }
            }
        }

    }

    fun onNetworkCheckResult(connected: Boolean) {
        // NIM SDK network check internal: no public call does it.
    }

    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        target as ProgressiveDownloader // its progress forwarding is private: no public call
    }

    override fun reply(reply: Any?) {
        when (kind) {
            // webview_flutter is not in the build, so these replies have no callback to pass on to.
            22 -> {
            }

            23 -> {
            }

            else -> {
            }
        }
    }

    fun timeUsToTargetTime(timeUs: Long): Long {
        target as TimelineWindow
        return MediaUtil.constrainValue(
            timeUs * target.sampleRate / 1000000,
            0,
            target.totalSamples - 1
        )
    }

    fun transform(value: Any?): Any {
        return (target as Set<*>).contains(value as String?)
    }

    override fun onSslError(which: Int) {
        (target as SslErrorHandler).proceed()
    }

    fun accept(value: Any?) {
        // Media3's SubtitleExtractor sample step: ExoPlayer 2 keeps it private, so there is no
        // public call.
    }
}
