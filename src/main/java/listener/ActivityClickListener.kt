package listener

import android.view.View
import com.sollenix.salviaplus.ui.activity.MainActivity

/**
 * Click listener of the main screen under the name its callers use; [kind] decides what [target]
 * is. A kind with no case here does nothing.
 */
class ActivityClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // A tap on the guide panel's row closes the panel.
            7 -> (target as MainActivity).binding.tabSection.rowOne.visibility = View.GONE
        }
    }
}
