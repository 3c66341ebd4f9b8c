package click

import android.view.View
import com.sollenix.salviaplus.mvp.liveGift.View.LiveGiftBottomActivity

/**
 * Click listener of the gift sheet under the name its callers use; [kind] decides what [target]
 * is. A kind with no case here does nothing.
 */
class DismissClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // The clear icon of the custom-count box empties it.
            1 -> (target as LiveGiftBottomActivity).binding.searchInput.setText("")
        }
    }
}
