/*
 * Routes many unrelated callback interfaces through one object: the constructor fixes a target and
 * an int kind, and each callback casts target to the type its work needs. Callbacks that serve
 * several roles (invoke, onMessage, reply, transform, onItemSelected) branch on kind, with an else
 * branch that takes every value not listed, while single-role callbacks ignore kind. The two
 * fields are the only state and never change, so calls are independent and may come in any order.
 * A target of the wrong type for the path taken fails with ClassCastException at its cast.
 */
package unnamed

import app.adapter.SysMessageAdapter
import com.google.android.exoplayer2.analytics.AnalyticsListener as PlaybackListener
import android.util.Pair
import android.view.Display
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import codec.CodecDescriptor
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil as CodecUtil
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.exoplayer2.Format
import com.netease.nimlib.network.NetworkBroadcastReceiver
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salviaplus.ui.activity.ChooseCityCodeActivity
import com.sollenix.salviaplus.ui.activity.SystemMsgActivity
import com.sollenix.salviaplus.ui.activity.TarotAskActivity
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import com.sollenix.salviaplus.ui.fragment.MineFragment
import com.sollenix.salviaplus.ui.widget.MyLetterListView
import dialog.AlertDialogBuilder
import hostapi.HostApiHandler
import hostapi.HostMessages
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.sharedpreferences.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.flutter.plugins.webviewflutter.k_2
import io.flutter.plugins.webviewflutter.v_2
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import com.google.android.exoplayer2.util.ListenerSet as ListenerRegistry
import picker.OptionPicker
import pigeon.PigeonUtils
import com.google.android.exoplayer2.Player as Player2
import refresh.RefreshContainer
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as LoadMoreListener
import text.CaptionGroup

/**
 * Shared callback object; [kind] selects which callback this instance stands for
 * and [target] holds the object it works on.
 */
class DispatchHandler2(
    val target: Any?,
    val kind: Int
) : BasicMessageChannel.MessageHandler<Any?>, ListenerRegistry.Event<Any>,
    SynchronizationGuard.CriticalSection<Any?>,
    com.netease.nimlib.o.f_2.a_2, NetworkBroadcastReceiver.a_2, com.netease.nimlib.network.b,
    MyLetterListView.OnTouchingLetterChangedListener, OptionPicker.OnOptionSelectedListener, LoadMoreListener,
    AlertDialogBuilder.OnActionListener, ActivityResultCallback<ActivityResult>, BasicMessageChannel.Reply<Any?> {

    override fun scrollToLetter(letter: String) {
        val activity = target as ChooseCityCodeActivity
        Objects.toString(activity.letterPositions[letter])
        val positions = activity.letterPositions
        // A letter with no stored position leaves the list where it is and also skips the
        // stack-from-end reset below.
        if (positions[letter] != null) {
            if (activity.layoutManager != null) {
                val position = positions[letter]!!
                // The stored value is cast through Number so any numeric box works; offset 0 puts
                // that row flush with the top edge.
                activity.layoutManager!!.scrollToPositionWithOffset((position as Number).toInt(), 0)
            }
            // Runs after the scroll whenever the letter was found; with no layout manager the safe
            // call does nothing.
            activity.layoutManager?.setStackFromEnd(false)
        }
    }

    override fun onLoadMore(e: RefreshContainer) {
        val activity = target as SystemMsgActivity
        val adapter: SysMessageAdapter? = activity.adapter
        // With no adapter yet, no page is requested at all.
        if (adapter != null) {
            // continue after the id of the last loaded message
            val s: String = if (adapter.getItemCount() == 0) {
                ""
            } else {
                // The last index is the count minus one, e.g. 20 loaded messages give index 19;
                // this assumes messages holds at least as many entries as getItemCount reports.
                val id = adapter.messages[adapter.getItemCount() - 1].id
                id
            }
            activity.loadMessages(s)
        }
    }

    override fun onItemSelected(position: Int) {
        if (kind == 18) {
            // An effect picked in the live room's voice effect list (LiveMagicVoieDialog, which
            // has saved it): the list is in Agora's voice changer order, 0 being none.
            val fragment = target as LiveChannelFragment
            fragment.rtcManager.rtcEngine?.setLocalVoiceChanger(position)
            return
        }
        // Every kind other than 18 lands here, and position is not used.
        val activity = target as TarotAskActivity
        // The limit dialog's reload button asks again.
        activity.openPayDialog()
    }

    /**
     * Runs as a SynchronizationGuard critical section; whatever the static call on the target
     * returns is handed back to the guard's caller.
     */
    override fun execute(): Any? {
        return WorkInitializer.a(target as WorkInitializer)
    }

    /**
     * Scores a codec for the format held in target: 1 when it fits, 0 when it does not.
     */
    fun getScore(o: Any?): Int {
        val format = target as Format
        val codecInfo = o as CodecDescriptor
        val sampleMimeType = format.sampleMimeType
        val mimeType = codecInfo.mimeType
        // Since && binds tighter than ||, the score is 0 when the codec's MIME type matches
        // neither the sample MIME type nor the alternative, or when the codec cannot handle the
        // format; e.g. a matching type that is not functionally supported still scores 0.
        return if (!mimeType.equals(sampleMimeType) && !mimeType.equals(CodecUtil.getAlternativeCodecMimeType(format)) ||
            !codecInfo.isFormatFunctionallySupported(format)
        ) 0 else 1
    }

    override fun invoke(listener: Any) {
        // Kind 1 sends the caption group in target to a player listener; every other kind reports
        // a player release, using target as the event time.
        when (kind) {
            1 -> {
                val cues = target as CaptionGroup
                (listener as Player2.Listener).onCues(cues)
                return
            }

            else -> {
                val playbackListener = listener as PlaybackListener
                playbackListener.onPlayerReleased(target as PlaybackListener.EventTime)
                return
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        val fragment = target as MineFragment
        // The profile is reloaded for any result, whatever its result code.
        fragment.loadProfile()
        // 0 is View.VISIBLE, so bind views are refreshed only while the root is shown; a null root
        // view throws here.
        if (fragment.rootView!!.getVisibility() == 0) {
            fragment.updateBindVisibility()
        }
    }

    fun onDefaultDisplayChanged(display: Display?) {
        val helper = target as VideoFrameReleaseHelper
        // The helper re-reads the display's refresh rate itself; that method is not public.
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val api = target
        // Kinds 0 and 8 are answered here, each through reply once whether or not the handler
        // throws; the other kinds pass message and reply to static helpers that decode and reply.
        when (kind) {
            0 -> {
                val toggleApi = api as ToggleApi
                var list: List<Any?>
                try {
                    // A result goes back as a one-element list; any Throwable, Error included, is
                    // replaced by the list PigeonUtils.wrapError builds.
                    list = listOf(toggleApi.isEnabled())
                } catch (e: Throwable) {
                    list = PigeonUtils.wrapError(e)
                }
                reply.reply(list)
                return
            }

            8 -> {
                val hostApi = api as HostMessages.HostApi
                val map = HashMap<String, Any?>()
                try {
                    // The message must be a list whose first element is the arguments; a null
                    // element, an empty list or a non-list message all raise a RuntimeException,
                    // which the catch below turns into an "error" entry.
                    val arguments = (message as ArrayList<*>).get(0) as HostMessages.Arguments?
                        ?: throw NullPointerException("paramArg unexpectedly null.")
                    (hostApi as HostApiHandler).handle(arguments)
                    // The "result" key is present with a null value, so success is told apart from
                    // failure by which key the map holds.
                    map.put("result", null)
                } catch (e: Error) {
                    map.put("error", HostMessages.wrapError(e))
                } catch (e: RuntimeException) {
                    map.put("error", HostMessages.wrapError(e))
                }
                reply.reply(map)
                return
            }

            20 -> {
                // From here on each case only hands api, message and reply to a static helper,
                // which is left to reply.
                io.flutter.plugins.sharedpreferences.d_2.f(
                    api as Messages.SharedPreferencesApi, message, reply
                )
                return
            }

            21 -> {
                io.flutter.plugins.urllauncher.a_2.e(
                    api as io.flutter.plugins.urllauncher.Messages.UrlLauncherApi, message, reply
                )
                return
            }

            22 -> {
                GeneratedAndroidWebView.CookieManagerHostApi.c(
                    api as GeneratedAndroidWebView.CookieManagerHostApi, message, reply
                )
                return
            }

            25 -> {
                io.flutter.plugins.webviewflutter.h_2.d(
                    api as GeneratedAndroidWebView.HttpAuthHandlerHostApi, message, reply
                )
                return
            }

            26 -> {
                k_2.b(
                    api as GeneratedAndroidWebView.JavaScriptChannelHostApi, message, reply
                )
                return
            }

            else -> {
                // Takes every kind not matched above, so a kind meant for another role reaches
                // this cast and fails.
                v_2.f(
                    api as GeneratedAndroidWebView.WebChromeClientHostApi, message, reply
                )
                return
            }
        }
    }

    override fun onNetworkBroadcastCallback(
        available: Boolean, info: com.netease.nimlib.network.a.a_2?
    ) {
        // Passes target and both arguments through unchanged.
        com.netease.nimlib.network.e_2.b(target as com.netease.nimlib.network.e_2, available, info)
    }

    override fun onNetworkCheckResult(reachable: Boolean) {
        // Forwards the reachability result together with target, unchanged.
        com.netease.nimlib.push.a_2.b(
            target as com.netease.nimlib.push.net.lbs.b, reachable
        )
    }

    override fun reply(result: Any?) {
        val callback = target
        // Kinds 23 and 24 go to their own callback types; every other kind is treated as a
        // WebViewFlutterApi reply.
        when (kind) {
            23 -> {
                GeneratedAndroidWebView.DownloadListenerFlutterApi.a(
                    callback as GeneratedAndroidWebView.DownloadListenerFlutterApi.Reply<Void>, result
                )
                return
            }

            24 -> {
                GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.a(
                    callback as GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.Reply<Void>,
                    result
                )
                return
            }

            else -> {
                GeneratedAndroidWebView.WebViewFlutterApi.b(
                    callback as GeneratedAndroidWebView.WebViewFlutterApi.Reply<Void>, result
                )
                return
            }
        }
    }

    fun timeUsToTargetTime(timeUs: Long): Long {
        // Converts microseconds to a sample index at the stream's sample rate, e.g. 1,000,000 µs
        // in a 44,100 Hz stream that long gives sample 44,100.
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    override fun transform(o: Any?): Any? {
        val source = target
        // Kinds 9 and 10 pick their own helpers; every other kind expects target to be a Pair and
        // o a message, and a null o is passed on since each cast allows null.
        return when (kind) {
            9 -> com.netease.nimlib.abtest.c_2.d(
                source as com.netease.nimlib.abtest.a.a_2,
                o as com.netease.nimlib.abtest.a.c_2?
            )

            10 -> com.netease.nimlib.biz.c.i.k_2.e(
                source as ArrayList<*>,
                o as com.netease.nimlib.push.packet.b.c_2?
            )

            else -> com.netease.nimlib.session.j_2.b(
                source as Pair<*, *>,
                o as IMMessage?
            )
        }
    }
}
