package giftview

import android.view.View
import com.sollenix.salviaplus.mvp.liveGift.View.LiveGiftBottomActivity

/**
 * Click listener of the gift sheet under the name its callers use; [kind] decides what [target]
 * is. A kind with no case here does nothing.
 */
class ActivityClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // The "<count> >" label opens the gift-count popup.
            0 -> (target as LiveGiftBottomActivity).showGiftPopup(v)
            1 -> {
                // The send button orders the selected gift at the chosen count.
                val activity = target as LiveGiftBottomActivity
                activity.submitOrder(activity.selectedCount)
            }
        }
    }
}
