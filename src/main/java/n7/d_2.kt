package n7

import android.content.Intent
import android.view.View
import com.sollenix.salviaplus.ui.activity.TarotSignActivity
import com.sollenix.salviaplus.ui.fragment.SignStatusCallback

/**
 * Click listener shared under the name its callers use; [kind] decides what [target] is. A kind
 * with no case here does nothing.
 */
class d_2(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            17 -> {
                // Today's signed card in the Q&A header opens the sign screen, as the unsigned
                // card does (ActionClickListener kind 18).
                val fragment = (target as SignStatusCallback).parentCallback.fragment
                val activity = fragment.activity ?: return
                fragment.startActivity(Intent(activity, TarotSignActivity::class.java))
            }
        }
    }
}
