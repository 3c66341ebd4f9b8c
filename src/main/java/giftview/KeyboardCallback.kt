package giftview

import android.view.View
import com.sollenix.salviaplus.mvp.liveGift.View.LiveGiftBottomActivity
import ui.KeyboardStateHandler

/**
 * Keyboard changes on the gift sheet: when the keyboard goes away, the custom-count row (opened
 * from the count popup) closes and the gift count row comes back.
 */
class KeyboardCallback(private val activity: LiveGiftBottomActivity) : KeyboardStateHandler {

    override fun onKeyboardShow() {}

    override fun onKeyboardHide() {
        if (activity.isFinishing) return
        val binding = activity.binding
        if (binding.searchBox.visibility == View.VISIBLE) {
            binding.searchBox.visibility = View.GONE
            binding.emptyState.visibility = View.VISIBLE
        }
    }
}
