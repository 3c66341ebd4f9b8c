package listeners

import android.view.View
import app.adapter.LiveViewerAdapter
import com.sollenix.salviaplus.ui.activity.VoiceAccompanyActivity
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog

/**
 * Close buttons shared under the name their callers use; [kind] decides what [target] is. A kind
 * with no case here does nothing.
 */
class DismissClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // The live profile card's cancel button.
            16 -> (target as LiveViewerAdapter).dialog?.dismiss()
            12 -> (target as VoiceAccompanyActivity).finish()
            21 -> (target as NewcomerBenefitsDialog).dismiss()
        }
    }
}
