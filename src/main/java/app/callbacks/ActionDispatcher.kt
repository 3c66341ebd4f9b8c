/*
 * Gathers callbacks from several unrelated interfaces into one class whose constructor stores a
 * type code and two untyped arguments, first and second. Each callback casts first and second to
 * the types it needs, then forwards them to a static helper, a database call or an analytics
 * listener. Only invoke and create branch on type, so the caller must pair each type with
 * arguments of matching types. A mismatch surfaces as a ClassCastException, or as a
 * NullPointerException at a !! in invoke.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.graphics.Point
import androidx.core.view.u0_2
import app.adapter.OrderAdapter
import dialog.DialogHelper
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.sollenix.salviaplus.util.googlepay.LocalJsonBean
import org.litepal.LitePal

/**
 * 统一调度器，负责实现多个不同接口类的回调函数
 */
class ActionDispatcher(
    val type: Int,
    val first: Any?,
    val second: Any?
) : Continuation<Any?, Any?>,
    DialogHelper.OnButtonClickListener,
    com.netease.nimlib.o.f_2.a_2,
    ListenerSet.Event<Any?>,
    SynchronizationGuard.CriticalSection<Any?> {

    /**
     * Builds the type-14 instance and stores the adapter as first and the token as second, the
     * reverse of this constructor's parameter order.
     */
    constructor(token: String, adapter: OrderAdapter) : this(14, adapter, token)

    /**
     * Requires the token-constructor layout, because first must be an OrderAdapter and second a
     * String or the casts throw.
     */
    override fun onAction(which: Int) {
        val data = first as OrderAdapter
        val token = second as String

        // The first element is the where clause and the rest bind in order to its ? placeholders,
        // so this deletes every LocalJsonBean row whose token column equals the token.
        val conditions = arrayOf("token = ?", token)

        // The delete runs asynchronously, and its completion goes to a listener built from the
        // adapter and code 17.
        LitePal.deleteAllAsync(LocalJsonBean::class.java, *conditions)
            .listen(u0_2(data, 17))
    }

    /**
     * Expects first to be the selector parameters and second an array of mixed-MIME support flags
     * indexed by renderer. It returns one VideoTrackCandidate per format, each flagged by whether
     * it fits the pixel limit computed below.
     */
    fun c(rendererIndex: Int, group: TrackGroup, support: IntArray): ImmutableList<*> {
        val data = first as DefaultTrackSelector.Parameters
        val mixedSupports = second as IntArray
        val mixedSupport = mixedSupports[rendererIndex]

        // Smallest pixel count among the formats that still fill the viewport
        var maxPixels = Int.MAX_VALUE
        val viewportWidth = data.viewportWidth
        // The limit applies only when both viewport sides are set; if either is Int.MAX_VALUE,
        // maxPixels stays unlimited and every track counts as within it.
        if (viewportWidth != Int.MAX_VALUE) {
            val viewportHeight = data.viewportHeight
            if (viewportHeight != Int.MAX_VALUE) {
                for (index in 0 until group.length) {
                    val format = group.getFormat(index)
                    val width = format.width
                    // Formats with a zero or negative width or height cannot be scaled, so they
                    // are skipped.
                    if (width > 0) {
                        val height = format.height
                        if (height > 0) {
                            val targetWidth: Int
                            val targetHeight: Int
                            // When the orientation may change and the format and viewport disagree
                            // in orientation, the viewport is rotated; for example, a 720x1280
                            // portrait format against a 1920x1080 viewport is fitted to 1080x1920.
                            if (data.viewportOrientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                                targetWidth = viewportHeight
                                targetHeight = viewportWidth
                            } else {
                                targetWidth = viewportWidth
                                targetHeight = viewportHeight
                            }
                            val scaledWidth = width * targetHeight
                            val scaledHeight = height * targetWidth
                            // Finds the largest size with the format's aspect ratio inside the
                            // target, using ceiling division; for 1280x720 into 1920x1080, both
                            // products are 1382400, so the point is (1920, 1383679/1280 = 1080).
                            val point = if (scaledWidth >= scaledHeight) {
                                Point(targetWidth, (scaledHeight + width - 1) / width)
                            } else {
                                Point((scaledWidth + height - 1) / height, targetHeight)
                            }
                            val pixels = width * height
                            // Allows 2% under the fitted size, so with a 1920x1080 point a format
                            // needs at least 1881x1058, and the smallest such format sets
                            // maxPixels.
                            if (width >= (point.x * 0.98f).toInt() &&
                                height >= (point.y * 0.98f).toInt() &&
                                pixels < maxPixels
                            ) {
                                maxPixels = pixels
                            }
                        }
                    }
                }
            }
        }

        val builder = ImmutableList.builder<Any>()
        for (index in 0 until group.length) {
            val pixelCount = group.getFormat(index).pixelCount
            // A pixelCount of -1 means the size is unknown; such a track counts as within the
            // limit only when there is no limit.
            val withinMax = maxPixels == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels
            builder.add(VideoTrackCandidate(rendererIndex, group, index, data, support[index], mixedSupport, withinMax))
        }
        return builder.build()
    }

    /**
     * Type 10 casts second to a String and other types cast it to an IntArray; the helper ignores
     * that value, but a wrong type still throws before the call.
     */
    fun create(rendererIndex: Int, group: TrackGroup, support: IntArray): List<Nothing> {
        return when (type) {
            10 -> trackCandidates(
                first as DefaultTrackSelector.Parameters?,
                second as String?,
                rendererIndex,
                group,
                support
            )
            else -> trackCandidates(
                first as DefaultTrackSelector.Parameters?,
                second as IntArray?,
                rendererIndex,
                group,
                support
            )
        } as List<Nothing>
    }

    /**
     * Forwards first as a Context, second as an Intent and the finished task, and returns whatever
     * the helper returns as the continuation result.
     */
    override fun then(task: Task<Any?>): Any? {
        return FcmBroadcastProcessor.c(
            first as Context?,
            second as Intent?,
            task
        )
    }

    /**
     * Runs inside the synchronization guard, passing first as the Uploader and second as the
     * transport context.
     */
    override fun execute(): Any? {
        return Uploader.d(first as Uploader?, second as TransportContext?)
    }

    /**
     * Passes first as a BooleanArray, second as a LongArray and the incoming value on to the
     * helper.
     */
    override fun transform(o: Any?): Any? {
        return com.netease.nimlib.abtest.c_2.g(
            first as BooleanArray?,
            second as LongArray?,
            o as com.netease.nimlib.abtest.a.c_2?
        )
    }

    /**
     * Each non-empty branch reads first as the EventTime and second as the event payload, and both
     * must be non-null or !! throws.
     */
    override fun invoke(listener: Any) {
        when (type) {
            // Media3 analytics events whose arguments were dropped; ExoPlayer 2's listener needs an
            // EventTime these kinds don't carry, so nothing is sent.
            0, 1, 2, 3, 4 -> Unit
            7 -> {
                val time = first as AnalyticsListener.EventTime?
                val info = second as DeviceInfo?
                (listener as AnalyticsListener).onDeviceInfoChanged(time!!, info!!)
            }
            8 -> {
                val time = first as AnalyticsListener.EventTime?
                val size = second as VideoSize?
                (listener as AnalyticsListener).onVideoSizeChanged(time!!, size!!)
            }
            else -> {
                // Any type other than 0 to 4, 7 and 8 reaches this branch and reports an audio
                // attributes change.
                val time = first as AnalyticsListener.EventTime?
                val attr = second as AudioAttributes?
                (listener as AnalyticsListener).onAudioAttributesChanged(time!!, attr!!)
            }
        }
    }

    /**
     * DefaultTrackSelector builds its audio and text track infos privately; through the public API
     * each track of the group is listed with its support flags.
     */
    private fun trackCandidates(parameters: DefaultTrackSelector.Parameters?, extra: Any?, rendererIndex: Int, group: TrackGroup, support: IntArray): List<TrackCandidate> =
        (0 until group.length).map { TrackCandidate(rendererIndex, group, it, parameters, support[it]) }
}
