package drm

/** ExoPlayer's media DRM that supports no scheme, used when the platform one cannot be made. */
typealias NoOpMediaDrm = com.google.android.exoplayer2.drm.DummyExoMediaDrm
