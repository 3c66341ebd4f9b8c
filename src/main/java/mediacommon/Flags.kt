package mediacommon

/** ExoPlayer's set of event flags handed to a listener with each batch of events. */
typealias Flags = com.google.android.exoplayer2.util.FlagSet
