package codec

/** ExoPlayer's description of one decoder: its name, mime type and what formats it supports. */
typealias CodecDescriptor = com.google.android.exoplayer2.mediacodec.MediaCodecInfo

/** The same decoder description, under the name session/a/g_2 uses. */
typealias CodecInfo = com.google.android.exoplayer2.mediacodec.MediaCodecInfo
