package extraction

/** ExoPlayer's extractor of one container format. */
typealias ContainerExtractor = com.google.android.exoplayer2.extractor.Extractor
