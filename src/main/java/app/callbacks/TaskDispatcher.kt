package app.callbacks

import android.app.Activity
import android.text.TextUtils
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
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
    h1.l_2.a_2,
    e2.g_2.h_2.a_2,
    FindMultiCallback<Any?>,
    p6.g_2.a_2,
    com.netease.nimlib.o.f_2.a_2,
    com.netease.nimlib.push.net.lbs.a_2.a_3,
    ListenerSet.Event<Any?>,
    SynchronizationGuard.CriticalSection<Any?> {

    /**
     * Each guarded block runs only when i7.a_2.b returns false for its key, and any throwable goes
     * to i7.a_2.a with that same key instead of being rethrown.
     */
    override fun a() {
        val settings = first as d7.n_2?
        val appId = second as String?
        if (!i7.a_2.b(p6.b::class.java)) {
            try {
                // Stays false when the l6.g0_2 block is skipped or throws, so the task below then
                // never starts.
                var enabled = false
                val featureEnabled = settings != null && settings.h
                if (!i7.a_2.b(l6.g0_2::class.java)) {
                    try {
                        l6.g0_2.a.e()
                        enabled = l6.g0_2.g.a()
                    } catch (e: Throwable) {
                        i7.a_2.a(l6.g0_2::class.java, e)
                    }
                }
                // Starts the background task only once, and only when both flags allow it
                if (featureEnabled && enabled) {
                    val instance = p6.b.a
                    if (!i7.a_2.b(instance)) {
                        try {
                            if (!p6.b.h) {
                                // The flag is set before submitting, so if execute throws, the
                                // flag stays set and later calls do not submit again.
                                p6.b.h = true
                                l6.o_2.c().execute(androidx.activity.d_2(appId, 16))
                            }
                        } catch (e: Throwable) {
                            i7.a_2.a(instance, e)
                        }
                    }
                }
            } catch (e: Throwable) {
                i7.a_2.a(p6.b::class.java, e)
            }
        }
    }

    /**
     * Only a successful request launches the review flow; a failed task is dropped without a
     * report. A null result throws at the non-null assertion.
     */
    override fun onComplete(task: Task<Any?>) {
        val manager = first as ReviewManager
        val activity = second as Activity

        if (task.isSuccessful) {
            val resultInfo = task.result
            val flow = manager.launchReviewFlow(activity, resultInfo!! as ReviewInfo)
            flow.addOnCompleteListener { }
        }
    }

    /**
     * Builds one entry per track, in group order; support is indexed by track, so it needs at
     * least group.a entries.
     */
    override fun c(rendererIndex: Int, group: e1.w_2, support: IntArray): ImmutableList<*> {
        val data = first as e2.g_2.d_2?
        val language = second as String?

        val builder = ImmutableList.builder<Any>()
        for (i in 0 until group.a) {
            builder.add(e2.g_2.g_3(rendererIndex, group, i, data, support[i], language))
        }
        return builder.build()
    }

    /**
     * Only the first record is used. Nothing happens if the fragment has no activity, the activity
     * is finishing, the list is null or empty, or the nickname is empty.
     */
    override fun onFinish(list: List<Any?>?) {
        val fragment = first as LiveChannelFragment
        val msg = second as LiveMsgEntity?

        val activity = fragment.activity ?: return
        if (activity.isFinishing) {
            return
        }

        if (list != null && !list.isEmpty()) {
            val markNickName = list[0] as MarkNickName
            val nick = markNickName.nickname

            if (!TextUtils.isEmpty(nick)) {
                activity.runOnUiThread(
                    q1.f_2(fragment, 11, msg, markNickName)
                )
            }
        }
    }

    override fun onObtainedSupportive(supported: Boolean?) {
        com.netease.nimlib.push.net.lbs.a_2.b(
            first as Array<Boolean?>?,
            second as Semaphore?,
            supported
        )
    }

    override fun execute(): Any? {
        return Uploader.g(first as Uploader?, second as Iterable<*>?)
    }

    override fun transform(o: Any?): Any? {
        return com.netease.nimlib.session.a.c_2.j(
            first as com.netease.nimlib.session.a.d_2?,
            second as List<*>?,
            o as com.netease.nimlib.session.a.d_2?
        )
    }

    /**
     * Types 0 to 3 ignore first and second. Any type other than 0 to 3, 7 and 8 takes the
     * Player.Commands branch.
     */
    override fun invoke(listener: Any?) {
        when (type) {
            0 -> (listener as m1.b).Y()
            1 -> (listener as m1.b).L()
            2 -> (listener as m1.b).p()
            3 -> (listener as m1.b).c0()
            7 -> {
                val time = first as AnalyticsListener.EventTime?
                val media = second as MediaLoadData?
                DefaultAnalyticsCollector.j(time, media, listener as AnalyticsListener)
            }
            8 -> {
                val time = first as AnalyticsListener.EventTime?
                val counters = second as DecoderCounters?
                DefaultAnalyticsCollector.l(time, counters, listener as AnalyticsListener)
            }
            else -> {
                val time = first as AnalyticsListener.EventTime?
                val commands = second as Player.Commands?
                DefaultAnalyticsCollector.S(time, commands, listener as AnalyticsListener)
            }
        }
    }
}
