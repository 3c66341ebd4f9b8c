package giftview

import com.sollenix.salviaplus.mvp.liveGift.View.LiveGiftBottomActivity

/**
 * "live_gift_close_live": the room the sheet was opened from has closed, so the sheet closes too.
 */
class LiveCloseListener(private val activity: LiveGiftBottomActivity) : (String) -> Unit {
    override fun invoke(value: String) {
        if (!activity.isFinishing) activity.finish()
    }
}
