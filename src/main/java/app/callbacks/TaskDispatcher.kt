/*
 * Gathers callbacks from several unrelated interfaces into one class that stores a type code and
 * two untyped arguments, first and second. Each override casts them to what it needs, then
 * launches an in-app review, lists text tracks, hands a looked-up nickname to the UI thread or
 * forwards to a helper. Only invoke branches on type, so callers must build each instance with
 * arguments whose types match the callback it will serve.
 */
package app.callbacks

import android.app.Activity
import android.text.TextUtils
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.common.collect.ImmutableList
import com.sollenix.salviaplus.entity.LiveMsgEntity
import com.sollenix.salviaplus.entity.MarkNickName
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import org.litepal.crud.callback.FindMultiCallback
import java.util.concurrent.Semaphore

/**
 * 统一调度器，负责实现多个不同接口类的回调函数
 */
class TaskDispatcher(
    val type: Int,
    val first: Any?,
    val second: Any?
) : OnCompleteListener<Any?>,
    FindMultiCallback<Any?>,
    com.netease.nimlib.o.f_2.a_2,
    com.netease.nimlib.push.net.lbs.a_2.a_3,
    ListenerSet.Event<Any?>,
    SynchronizationGuard.CriticalSection<Any?> {

    /**
     * Facebook's codeless-setup shake listener: first is the app settings and second the app id,
     * both unused while the setup stays off.
     */
    fun a() {
        // Facebook's codeless event setup (app and user settings, session check) isn't in its
        // stand-in, so the setup is never enabled and no session check starts.
    }

    /**
     * Launches the review flow only when the request task succeeded, and a failed request is
     * dropped without notice.
     */
    override fun onComplete(task: Task<Any?>) {
        val manager = first as ReviewManager
        val activity = second as Activity

        if (task.isSuccessful) {
            val resultInfo = task.result
            val flow = manager.launchReviewFlow(activity, resultInfo!! as ReviewInfo)
            // The completion listener is empty, so the review flow's outcome is ignored.
            flow.addOnCompleteListener { }
        }
    }

    /**
     * Expects first to be nullable selector parameters and second a preferred language, and lists
     * one TextTrackCandidate per track with no filtering.
     */
    fun c(rendererIndex: Int, group: TrackGroup, support: IntArray): ImmutableList<*> {
        val data = first as DefaultTrackSelector.Parameters?
        val language = second as String?

        val builder = ImmutableList.builder<Any>()
        for (i in 0 until group.length) {
            builder.add(TextTrackCandidate(rendererIndex, group, i, data, support[i], language))
        }
        return builder.build()
    }

    /**
     * Handles the result of a LitePal multi-row query, using only the first row as a MarkNickName.
     */
    override fun onFinish(list: List<Any?>?) {
        val fragment = first as LiveChannelFragment
        val msg = second as LiveMsgEntity?

        val activity = fragment.activity ?: return
        if (activity.isFinishing) {
            return
        }

        // A null or empty result leaves the message unchanged.
        if (list != null && !list.isEmpty()) {
            val markNickName = list[0] as MarkNickName
            val nick = markNickName.nickname

            // TextUtils.isEmpty treats both null and "" as empty, so only a real nickname is
            // passed on with the fragment, the message and code 11.
            if (!TextUtils.isEmpty(nick)) {
                activity.runOnUiThread(
                    q1.f_2(fragment, 11, msg, markNickName)
                )
            }
        }
    }

    /**
     * Forwards first as the Boolean array, second as the Semaphore and the reported support flag.
     */
    override fun onObtainedSupportive(supported: Boolean?) {
        com.netease.nimlib.push.net.lbs.a_2.b(
            first as Array<Boolean?>?,
            second as Semaphore?,
            supported
        )
    }

    /**
     * Runs inside the synchronization guard, passing first as the Uploader and second as an
     * Iterable.
     */
    override fun execute(): Any? {
        return Uploader.g(first as Uploader?, second as Iterable<*>?)
    }

    /**
     * Passes first, second as a List and the incoming value, all cast to nullable types, on to the
     * helper.
     */
    override fun transform(o: Any?): Any? {
        return com.netease.nimlib.session.a.c_2.j(
            first as com.netease.nimlib.session.a.d_2?,
            second as List<*>?,
            o as com.netease.nimlib.session.a.d_2?
        )
    }

    /**
     * Each non-empty branch reads first as the EventTime and second as the payload, and both must
     * be non-null or !! throws.
     */
    override fun invoke(listener: Any) {
        when (type) {
            // Media3 analytics events whose arguments were dropped; ExoPlayer 2's listener needs an
            // EventTime these kinds don't carry, so nothing is sent.
            0, 1, 2, 3 -> Unit
            7 -> {
                val time = first as AnalyticsListener.EventTime?
                val media = second as MediaLoadData?
                (listener as AnalyticsListener).onDownstreamFormatChanged(time!!, media!!)
            }
            8 -> {
                val time = first as AnalyticsListener.EventTime?
                val counters = second as DecoderCounters?
                (listener as AnalyticsListener).onAudioEnabled(time!!, counters!!)
            }
            else -> {
                // Any type other than 0 to 3, 7 and 8 reaches this branch and reports an
                // available-commands change.
                val time = first as AnalyticsListener.EventTime?
                val commands = second as Player.Commands?
                (listener as AnalyticsListener).onAvailableCommandsChanged(time!!, commands!!)
            }
        }
    }
}
