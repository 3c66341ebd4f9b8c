package task

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.api.resp.QiniuUploadResp
import com.sollenix.salviaplus.ui.activity.TarotDivineGameActivity

/**
 * Delayed card task shared under the name its callers use; [kind] decides what [target], [view]
 * and [data] are. A kind with no case here does nothing.
 */
class CardRevealRunnable(val target: Any, val kind: Int, val view: ImageView, val data: Any?) : Runnable {

    override fun run() {
        when (kind) {
            10 -> {
                // Just before the drawn card lands in its slot, the slot shows the card's face.
                val activity = target as TarotDivineGameActivity
                val card = data as QiniuUploadResp? ?: return
                if (activity.isFinishing) return
                Glide.with(activity).load(card.url).into(view)
            }
        }
    }
}
