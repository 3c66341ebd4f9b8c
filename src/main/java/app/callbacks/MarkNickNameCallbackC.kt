package app.callbacks

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.ui.activity.WebBrowserActivity
import java.io.File

/**
 * Screenshot callback of ImageContentObserver, shared under the name its callers use; [kind]
 * decides what [target] and [view] are. A kind with no case here does nothing.
 */
class MarkNickNameCallbackC(val kind: Int, val target: Any, val view: Any?) : (String) -> Unit {

    override fun invoke(path: String) {
        when (kind) {
            10 -> {
                // A screenshot taken on the web page shows up as a thumbnail on the card button.
                val activity = target as WebBrowserActivity
                val card = view as ImageView? ?: return
                if (activity.isFinishing) return
                Glide.with(activity).load(File(path)).into(card)
                card.visibility = View.VISIBLE
            }
        }
    }
}
