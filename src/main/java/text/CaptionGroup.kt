package text

/** ExoPlayer's group of cues shown together, as told to a player listener. */
typealias CaptionGroup = com.google.android.exoplayer2.text.CueGroup
