package chat

import android.view.SurfaceView
import com.sollenix.salviaplus.entity.LiveMsgEntity

/**
 * What the live-room page (LiveChannelFragment.chatListener) tells its activity: messages for the
 * barrage page, the video surface, the cover and the outcome of entering the room. Only the calls
 * a listener cares about need overriding.
 */
interface ChatMessageListener {
    /** A chat message was shown in the room. */
    fun onMessage(obj: LiveMsgEntity?) {}

    /** The room's cover picture. */
    fun onCoverImage(img: String) {}

    /** The video is drawn into this surface. */
    fun onSurfaceReady(surfaceV: SurfaceView) {}

    fun onCoverHidden() {}

    /** The user is in the room and sees it. */
    fun onContentViewed() {}

    /** The RTC channel was joined. */
    fun onJoinSuccess() {}

    /** Entering the room failed. */
    fun onJoinFailed() {}

    /** The room was left; whatever the listener shows of it is cleared. */
    fun reset() {}

    /** An image message (RTM type 4). */
    fun showImage(imgUrl: String?) {}
}
