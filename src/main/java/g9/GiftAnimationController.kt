package g9

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.entity.LiveMsgEntity
import java.util.LinkedList

/**
 * Plays the gifts of a live room one after another on [giftView]. Message 1 of [handler] shows
 * the next queued gift (CallbackRunnable and l_2 kind 19 send it too); each gift stays
 * [SHOW_MILLIS] before the next is asked for, and the view hides when none is left.
 */
class GiftAnimationController(private val giftView: ImageView) {

    private val queue = LinkedList<LiveMsgEntity>()
    private var playing = false

    @JvmField
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) playNext()
        }
    }

    /** Queues a gift message; a message without a gift picture is ignored. */
    fun add(msg: LiveMsgEntity) {
        if (!msg.hasGift() || msg.gift.giftUrl.isNullOrEmpty()) return
        queue.add(msg)
        if (!playing) {
            playing = true
            handler.sendEmptyMessage(1)
        }
    }

    /** Drops the queue and hides the view, e.g. when the room closes. */
    fun clear() {
        queue.clear()
        handler.removeCallbacksAndMessages(null)
        playing = false
        giftView.visibility = View.GONE
    }

    private fun playNext() {
        val next = queue.poll()
        if (next == null) {
            playing = false
            giftView.visibility = View.GONE
            return
        }
        playing = true
        Glide.with(giftView).load(next.gift.giftUrl).into(giftView)
        giftView.visibility = View.VISIBLE
        val pop = AnimatorSet()
        pop.playTogether(
            ObjectAnimator.ofFloat(giftView, "scaleX", 0.5f, 1.2f, 1f),
            ObjectAnimator.ofFloat(giftView, "scaleY", 0.5f, 1.2f, 1f)
        )
        pop.duration = 800L
        pop.start()
        handler.sendEmptyMessageDelayed(1, SHOW_MILLIS)
    }

    companion object {
        const val SHOW_MILLIS = 2000L
    }
}
