/*
 * Forwards callbacks from many unrelated listener interfaces to one stored target, with the
 * integer kind choosing the branch inside methods that serve more than one role. Each method casts
 * target to the type its branch expects, so an instance is only usable for callbacks whose kind
 * matches the target passed at construction. A mismatched pair fails with ClassCastException on
 * the first call. Methods without a when block ignore kind and always treat target as one fixed
 * type. No state is kept beyond the two constructor values, so one instance can serve repeated
 * callbacks.
 */
package app.dispatch4

import android.webkit.SslErrorHandler

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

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
import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.flutter.plugins.webviewflutter.InstanceManager
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin
import io.flutter.plugins.webviewflutter.c0_2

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
    ActivityResultCallback<Any?>, SynchronizationGuard.CriticalSection<Any?>,
    ListenerSet.Event<Any?>,
    CacheWriter.ProgressListener, BasicMessageChannel.MessageHandler<Any>, com.netease.nimlib.network.b,
    com.netease.nimlib.o.f_2.a_2,
    AlertDialogBuilder.Listener, BasicMessageChannel.Reply<Any>,
    InstanceManager.FinalizationListener {
    /**
     * Hands the messenger held as target and the finalized instance's identifier to the plugin's
     * static helper; kind is not consulted.
     */
    override fun onFinalize(identifier: Long) {
        WebViewFlutterPlugin.a(target as BinaryMessenger, identifier)
    }

    /**
     * Kinds 12, 20, 21, 25 and 26 each select a host API, and every other kind falls through to
     * the web storage branch, so an unexpected kind still casts target there.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
        when (kind) {
            12 -> {
                val api = target as StackMessages.NativeRouterApi
                val wrapped = HashMap<String, Any?>()
                try {
                    var stackInfo = api.stackFromHost
                    // When the host has no stack, a StackInfo is built from an empty map, so both
                    // ids and containers are null and the reply carries that object rather than
                    // null.
                    if (stackInfo == null) {
                        val map = HashMap<String, Any?>()
                        val info = StackMessages.StackInfo()
                        info.ids = map["ids"] as List<String>?
                        info.containers = map["containers"] as Map<String, Any?>?
                        stackInfo = info
                    }
                    wrapped["result"] = stackInfo
                } catch (e: Error) {
                    // Only Error and RuntimeException are turned into an error entry; any other
                    // throwable propagates and no reply is sent.
                    wrapped["error"] = StackMessages.wrapError(e)
                } catch (e: RuntimeException) {
                    wrapped["error"] = StackMessages.wrapError(e)
                }
                // The map holds either a result or an error key, never both, because result is
                // assigned last inside the try.
                reply.reply(wrapped)
            }

            20 -> {
                // These branches decode and answer the message in the named helper; this method
                // only picks the API by kind and passes message and reply unchanged.
                io.flutter.plugins.pathprovider.c_2.e(target as Messages.PathProviderApi, message, reply)
            }

            21 -> {
                GeneratedAndroidWebView.CookieManagerHostApi.e(
                    target as GeneratedAndroidWebView.CookieManagerHostApi,
                    message,
                    reply
                )
            }

            25 -> {
                io.flutter.plugins.webviewflutter.m_2.b(
                    target as GeneratedAndroidWebView.PermissionRequestHostApi,
                    message,
                    reply
                )
            }

            26 -> {
                io.flutter.plugins.webviewflutter.v_2.c(
                    target as GeneratedAndroidWebView.WebChromeClientHostApi,
                    message,
                    reply
                )
            }

            else -> {
                c0_2.b(target as GeneratedAndroidWebView.WebStorageHostApi, message, reply)
            }
        }
    }

    /**
     * Kind 16 reloads the list tabs; any other kind treats target as QuestionFragment.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        when (kind) {
            16 -> {
                (target as DivineListFragment).loadTabs()
            }

            else -> {
                val question = target as QuestionFragment
                // firstLoad is cleared before the load, and paging restarts at page 1 on every
                // refresh.
                question.firstLoad = false
                question.loadPosts(1)
            }
        }
    }

    /**
     * Returns whatever the uploader helper returns for target, ignoring kind.
     */
    override fun execute(): Any? {
        return Uploader.i(target as Uploader)
    }

    override fun invoke(listener: Any) {
        when (kind) {
            // Kind 2 sends the stored audio attributes as they are, while kind 3 reads
            // mediaMetadata from the player at call time, so each listener gets the current value.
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

    /**
     * Kind 8 forwards the result to a stored Kotlin function, so result must be an ActivityResult;
     * kind 15 ignores result and refetches the wallet balance.
     */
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
                // 0 is View.VISIBLE, so a null root view or one that is invisible or gone skips
                // refreshViews.
                if (fragment.rootView?.visibility == 0) {
                    fragment.refreshViews()
                }
            }
        }

    }

    override fun onNetworkCheckResult(connected: Boolean) {
        // Passes target and the connectivity flag straight to the helper; kind is not consulted.
        com.netease.nimlib.network.h_2.b(target as com.netease.nimlib.network.h_2, connected)
    }

    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        target as ProgressiveDownloader // its progress forwarding is private: no public call
    }

    override fun reply(reply: Any?) {
        // Kinds 22 and 23 select the file chooser and HTTP auth reply types; every other kind uses
        // the Java object reply.
        when (kind) {
            22 -> {
                GeneratedAndroidWebView.FileChooserParamsFlutterApi.a(
                    target as GeneratedAndroidWebView.FileChooserParamsFlutterApi.Reply<Void>,
                    reply
                )
            }

            23 -> {
                GeneratedAndroidWebView.HttpAuthHandlerFlutterApi.a(
                    target as GeneratedAndroidWebView.HttpAuthHandlerFlutterApi.Reply<Void>,
                    reply
                )
            }

            else -> {
                GeneratedAndroidWebView.JavaObjectFlutterApi.a(
                    target as GeneratedAndroidWebView.JavaObjectFlutterApi.Reply<Void>,
                    reply
                )
            }
        }
    }

    /**
     * Converts microseconds to a sample index as timeUs times sampleRate divided by one million,
     * clamped to 0..totalSamples-1. Example: 2,000,000 µs at 44100 Hz gives 88200, and with
     * totalSamples 50000 the result is clamped to 49999. Integer division truncates, so 1 µs at
     * 44100 Hz gives 0.
     */
    fun timeUsToTargetTime(timeUs: Long): Long {
        target as TimelineWindow
        return MediaUtil.constrainValue(
            timeUs * target.sampleRate / 1000000,
            0,
            target.totalSamples - 1
        )
    }

    override fun transform(value: Any?): Any {
        // value must be a String or null or the cast throws; the result is true only when the set
        // contains it.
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
