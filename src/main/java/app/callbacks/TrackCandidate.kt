package app.callbacks

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/**
 * One track a renderer could play, as the track selection weighs it: where it is ([group],
 * [trackIndex]), the selection [parameters] and the renderer's [formatSupport] flags.
 * DefaultTrackSelector keeps its own track infos private; the dispatchers build these instead.
 */
open class TrackCandidate(
    val rendererIndex: Int,
    val group: TrackGroup,
    val trackIndex: Int,
    val parameters: DefaultTrackSelector.Parameters?,
    val formatSupport: Int
) {
    val format: Format
        get() = group.getFormat(trackIndex)
}

/** A video track, with the renderer's mixed-MIME support and whether it fits the viewport limit. */
class VideoTrackCandidate(
    rendererIndex: Int,
    group: TrackGroup,
    trackIndex: Int,
    parameters: DefaultTrackSelector.Parameters?,
    formatSupport: Int,
    val mixedMimeTypeSupport: Int,
    val isWithinMaxConstraints: Boolean
) : TrackCandidate(rendererIndex, group, trackIndex, parameters, formatSupport)

/** A text track, with the language of the selected audio track. */
class TextTrackCandidate(
    rendererIndex: Int,
    group: TrackGroup,
    trackIndex: Int,
    parameters: DefaultTrackSelector.Parameters?,
    formatSupport: Int,
    val selectedAudioLanguage: String?
) : TrackCandidate(rendererIndex, group, trackIndex, parameters, formatSupport)
