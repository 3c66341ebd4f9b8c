package androidx.appcompat.app

import android.animation.Animator
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.util.AppUtils
import com.sollenix.salviaplus.api.resp.TarotDetailResp
import com.sollenix.salviaplus.ui.activity.FlipEndListener
import com.sollenix.salviaplus.ui.activity.MainActivity
import com.sollenix.salviaplus.ui.activity.TarotDetailActivity
import com.sollenix.salviaplus.ui.activity.TarotDivineGameActivity
import com.sollenix.salviaplus.ui.activity.TarotGameResultCallback
import com.sollenix.salviaplus.ui.activity.VoiceActivity

/**
 * Runnable shared by several screens under the name its callers use; [kind] decides what [first]
 * and [second] hold. A kind with no case here does nothing.
 */
class k_2(val kind: Int, val first: Any?, val second: Any?) : Runnable {

    override fun run() {
        when (kind) {
            22 -> {
                // The link handed over by MainActivityLayoutFunction opens once the main screen
                // has settled.
                val activity = first as MainActivity
                val link = second as String?
                if (!activity.isFinishing && !link.isNullOrEmpty()) {
                    AppUtils.openDeepLink(activity, link)
                }
            }
            23, 24, 26 -> {
                // The tip slide prepared by the tarot screens (TarotDisabuse 23, TarotDivineGame
                // 24, TarotGame 26) starts here; its listener takes the game to the next step.
                (second as Animator).start()
            }
            25 -> {
                // The face bitmap never arrived before the spin stopped: the card still moves to
                // its slot, and its face is loaded there.
                val listener = first as FlipEndListener
                TarotDivineGameActivity.animateCardToResult(listener.activity, second as View?)
            }
            27 -> {
                // The drawn card is shown on the detail screen, and the game reports the sign.
                val callback = first as TarotGameResultCallback
                val detail = second as TarotDetailResp
                val activity = callback.activity
                if (!activity.isFinishing) {
                    val intent = Intent(activity, TarotDetailActivity::class.java)
                    intent.putExtra("detail", detail)
                    activity.startActivity(intent)
                    activity.finishWithResult()
                }
            }
            28 -> {
                val activity = first as VoiceActivity
                val message = second as String?
                if (!message.isNullOrEmpty()) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
            }
            29 -> {
                // The peer cancelled the call invitation: the call ends here.
                val activity = first as VoiceActivity
                if (second != null && !activity.isFinishing) {
                    activity.stopRingtone()
                    activity.exitCall()
                }
            }
        }
    }
}
