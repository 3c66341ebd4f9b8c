/*
 * Holds one deferred call in a Runnable whose four untyped slots are cast, when run, to the types
 * that the integer kind selects. Kinds 0, 1 and the default forward ExoPlayer load events to a
 * MediaSourceEventListener. Kind 2 cancels one work spec on each scheduler and then reschedules.
 * Kind 3 only hands its arguments to Stubs.consume. The caller must fill each slot with the type
 * its kind expects, or run throws on the first cast that fails.
 */
package app.dispatch

import android.util.Pair
import androidx.work.impl.WorkDatabase
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import com.google.android.exoplayer2.source.LoadEventInfo as LoadInfo
import com.google.android.exoplayer2.source.MediaLoadData as MediaData
import androidx.work.impl.Scheduler as WorkScheduler
import androidx.work.impl.Schedulers as WorkSchedulers
import androidx.work.impl.model.WorkSpec as WorkKey
import unnamed.Stubs

class DispatchRunnable(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val listener = first as MediaSourceEventListener
                // The pair carries the window index first and a nullable period id second; a null
                // first element fails the Int cast.
                val pair = second as Pair<*, *>
                listener.onLoadCanceled(
                    pair.first as Int,
                    pair.second as MediaSource.MediaPeriodId?,
                    third as LoadInfo,
                    fourth as MediaData
                )
            }
            1 -> {
                // Unlike kind 0, the window index and period id come from the dispatcher, so the
                // listener sits in the second slot.
                val outer = first as MediaSourceEventListener.EventDispatcher
                val listener = this.second as MediaSourceEventListener
                val loadInfo = third as LoadInfo
                val mediaData = fourth as MediaData
                listener.onLoadCompleted(outer.windowIndex, outer.mediaPeriodId, loadInfo, mediaData)
            }
            2 -> {
                // The cast is unchecked, so a list of other elements fails only when the loop
                // reaches one.
                val works = first as List<WorkScheduler>
                val statuses = second as WorkKey
                val runtime = third as androidx.work.Configuration
                val workDb = fourth as WorkDatabase
                // Every scheduler cancels the spec's id before the same list is passed to
                // Schedulers.schedule; an empty list cancels nothing.
                for (work in works) {
                    work.cancel(statuses.id)
                }
                WorkSchedulers.schedule(runtime, workDb, works)
            }
            3 -> {
                Stubs.consume(first)
                val completionHandler = second as Runnable
                Stubs.consume(third)
                // Only the List type is checked here; a non-list throws before completionHandler
                // is consumed.
                val skuIDs = fourth as List<*>
                // Facebook's reflective SKU query is internal to the SDK and not in its stand-in;
                // as when the query is disabled, nothing is queried and completionHandler is never
                // run.
                Stubs.consume(completionHandler)
            }
            else -> {
                // Any kind outside 0 to 3, for example 4 or -1, lands here with kind 1's slot
                // layout.
                val outer = first as MediaSourceEventListener.EventDispatcher
                (second as MediaSourceEventListener).onLoadStarted(
                    outer.windowIndex,
                    outer.mediaPeriodId,
                    third as LoadEventInfo,
                    fourth as MediaLoadData
                )
            }
        }
    }
}
