package extract

/** ExoPlayer's output of one extracted track, which takes sample data. */
typealias SampleSink = com.google.android.exoplayer2.extractor.TrackOutput
