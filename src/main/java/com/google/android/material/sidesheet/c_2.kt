package com.google.android.material.sidesheet

import app.listeners2.LiveChannelRtcEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas

/**
 * Live-room task run on the main thread, under the name its callers use; [kind] decides what
 * [target] is. A kind with no case here does nothing.
 */
class c_2(val uid: Int, val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            2 -> {
                // The video of [uid] started: it is drawn into a new surface that the room screen
                // puts on show (ChatMessageListener.onSurfaceReady).
                val fragment = (target as LiveChannelRtcEventHandler).fragment
                val activity = fragment.activity ?: return
                if (activity.isFinishing) return
                val engine = fragment.rtcManager.rtcEngine ?: return
                val surface = RtcEngine.CreateRendererView(activity)
                engine.setupRemoteVideo(VideoCanvas(surface, 1, uid))
                fragment.chatListener?.onSurfaceReady(surface)
            }
        }
    }
}
