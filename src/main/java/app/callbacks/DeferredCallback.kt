/*
 * Acts as one adapter for many unrelated callbacks: finishing a file fetch, building subtitle
 * extractors, selecting a tapped gift, sending player and analytics events, and adding a live chat
 * message after a nickname lookup. Each method casts `target` and `payload` to the types its role
 * needs. So an instance only works for the role whose objects were passed to the constructor, and
 * a wrong pairing throws ClassCastException at the first cast. `kind` is read only by the
 * single-argument `invoke`, where it picks the listener callback to run.
 */
package app.callbacks

import android.net.Uri
import android.text.TextUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.sollenix.salviaplus.api.resp.CommonArrayResp
import com.sollenix.salviaplus.entity.LiveMsgEntity
import com.sollenix.salviaplus.entity.MarkNickName
import com.sollenix.salviaplus.mvp.liveGift.View.LiveGiftBottomActivity
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import com.sollenix.salviaplus.ui.widget.PageGridView
import app.ui.binding.SearchBarBinding as LiveGiftBinding
import download.FileLoader
import download.FileSource
import events.ListenerRegistry
import com.google.android.exoplayer2.extractor.Extractor as ContainerExtractor
import extractor.ExtractorProvider
import files.FileFetcher
import model.LiveGiftBean as GiftEntry
import java.io.File
import org.litepal.crud.callback.FindMultiCallback
import source.CueMediaSource
import com.google.android.exoplayer2.text.SubtitleExtractor as CueExtractor
import com.google.android.exoplayer2.text.SubtitleDecoderFactory
import com.google.android.exoplayer2.Format
import android.util.SparseArray
import android.os.SystemClock

/**
 * `kind` chooses the event in `invoke(listener)`. `target` and `payload` are untyped and each
 * method casts them to its own types.
 */
class DeferredCallback(
    val kind: Int,
    val target: Any,
    val payload: Any
) : ListenerRegistry.Event, ExtractorProvider,
    FileFetcher.Callback, ListenerSet.Event<Any?>,
    ListenerSet.IterationFinishedEvent<Any?>,
    PageGridView.OnItemClickListener, FindMultiCallback<Any?> {

    /**
     * Returns the same provider, so configuration calls can be chained while `createExtractors`
     * still builds from the target's `parserFactory`.
     */
    override fun withFactory(factory: SubtitleDecoderFactory?): ExtractorProvider {
        return this
    }
    /**
     * Sets both `source` and `file` on the worker before running `onReady`, so the hook sees them
     * filled in. With a null hook the two values are still stored.
     */
    override fun onFileReady(file: File) {
        val worker = target as FileLoader.Worker
        worker.source = payload as FileSource
        worker.file = file
        if (worker.onReady != null) {
            (worker.onReady)!!.run()
        }
    }
    /**
     * Returns this provider, like `withFactory`, so chained calls keep the same instance.
     */
    override fun withFlag(enabled: Boolean): ExtractorProvider {
        return this
    }
    /**
     * Each call builds a new one-element array through `buildExtractors`.
     */
    override fun createExtractors(uri: Uri, responseHeaders: MutableMap<String, MutableList<String>>): Array<ContainerExtractor> {
        return buildExtractors()
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it clears `selected` on every item
     * and then sets it on the item at `position`, so exactly one gift ends up flagged. `position`
     * must be a valid index into the items, or the lookup throws.
     */
    override fun onAction(position: Int) {
        val activity = target as LiveGiftBottomActivity
        val value = payload as CommonArrayResp<*>
        if (!activity.isFinishing) {
            for (i in 0 until value.getItems().size) {
                (value.getItems()[i] as GiftEntry).selected = false
            }
            activity.selectedGiftId = (value.getItems()[position] as GiftEntry).id
            (value.getItems()[position] as GiftEntry).selected = true
            // The cast works only when the items list is an ArrayList. Otherwise the exception is
            // caught, `giftList` keeps its earlier value, and the grid below is still given the
            // updated items.
            try {
                activity.giftList = value.getItems() as ArrayList<GiftEntry>
            } catch (e: java.lang.Exception) {
            }
            val binding: LiveGiftBinding = activity.binding
            binding.gridView.setData(value.getItems())
        }
    }
    /**
     * Gives exactly one extractor. If the target's parser factory supports the format, it is a
     * CueExtractor with a decoder made for that format; otherwise it is an UnsupportedExtractor
     * for the same format.
     */
    fun buildExtractors(): Array<ContainerExtractor> {
        val extractorsFactory = target as CueMediaSource
        val format = payload as Format
        return arrayOf<ContainerExtractor>(if (extractorsFactory.parserFactory.supportsFormat(format)) CueExtractor(extractorsFactory.parserFactory.createDecoder(format), format) else CueMediaSource.UnsupportedExtractor(format))
    }

    override fun invoke(listener: Any, flags: FlagSet) {
    	// The collector keeps its event times private, so each flag gets the player's present time,
    	// which Events needs for every flag.
    	val player = payload as Player
    	val now = AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), player.currentTimeline, player.currentMediaItemIndex, null, player.currentPosition,
    		player.currentTimeline, player.currentMediaItemIndex, null, player.currentPosition, player.totalBufferedDuration)
    	// Every flag maps to the same EventTime. For example, flags {3, 7} give two entries that
    	// both hold `now`.
    	val eventTimes = SparseArray<AnalyticsListener.EventTime>()
    	for (i in 0 until flags.size()) eventTimes.put(flags.get(i), now)
    	(listener as AnalyticsListener).onEvents(player, AnalyticsListener.Events(flags, eventTimes))
    }
    
    /**
     * Does nothing when the fragment has no activity or the activity is finishing. The message is
     * added in both branches. Only a non-empty list whose first element has a non-empty nickname
     * renames it first; a null, empty or blank result keeps the original name. The second argument
     * to `addMessage` comes from whether the message list is currently at the bottom.
     */
    override fun onFinish(list: MutableList<Any?>?) {
        val liveChannelFragment = target as LiveChannelFragment
        val liveMsgEntity = payload as LiveMsgEntity
        if (liveChannelFragment.activity != null && !liveChannelFragment.activity!!.isFinishing) {
            if (list == null) {
                liveChannelFragment.messageAdapter.addMessage(liveMsgEntity, LiveChannelFragment.isAtBottom(liveChannelFragment.messageList))
            } else {
                if (!list.isEmpty()) {
                    val markNickName = list[0] as MarkNickName?
                    if (markNickName != null && !TextUtils.isEmpty(markNickName.getNickname())) {
                        liveMsgEntity.setName(markNickName.getNickname())
                    }
                }
                liveChannelFragment.messageAdapter.addMessage(liveMsgEntity, LiveChannelFragment.isAtBottom(liveChannelFragment.messageList))
            }
        }
    }
    
    /**
     * Maps `kind` to a callback: 0 released, 4 player error, 5 video enabled, 7 tracks changed, 8
     * cue group, 9 playback parameters. Every other kind, for example 1, 2, 3 or 6, treats
     * `payload` as a list of Cue. For all kinds except 0, `target` must be an EventTime.
     */
    override fun invoke(listener: Any) {
        when (kind) {
			0 -> (listener as PlayerEventListener).onReleased()
			4 -> (listener as AnalyticsListener).onPlayerError(target as AnalyticsListener.EventTime, payload as PlaybackException)
			5 -> (listener as AnalyticsListener).onVideoEnabled(target as AnalyticsListener.EventTime, payload as DecoderCounters)
			7 -> (listener as AnalyticsListener).onTracksChanged(target as AnalyticsListener.EventTime, payload as Tracks)
			8 -> (listener as AnalyticsListener).onCues(target as AnalyticsListener.EventTime, payload as CueGroup)
			9 -> (listener as AnalyticsListener).onPlaybackParametersChanged(target as AnalyticsListener.EventTime, payload as PlaybackParameters)
			else -> (listener as AnalyticsListener).onCues(target as AnalyticsListener.EventTime, payload as List<Cue>) }
    }
}
