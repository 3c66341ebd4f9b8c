package androidx.appcompat.widget

import android.animation.ObjectAnimator
import android.view.View
import android.widget.Toast
import app.adapter.OrderAdapter
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.activity.CardFanAnimationListener
import com.sollenix.salviaplus.ui.activity.TarotDisabuseActivity
import com.sollenix.salviaplus.ui.activity.TarotDivineGameActivity
import com.sollenix.salviaplus.ui.activity.VoiceActivity

/**
 * Runnable shared by several screens under the name its callers use; [kind] decides what
 * [target] is. A kind with no case here does nothing.
 */
class q0_2(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            21 -> {
                // The shuffle animation has played and the reading is loaded: the deck fades in,
                // and CardFanAnimationListener fans the 78 cards out for picking.
                val activity = target as TarotDisabuseActivity
                activity.hintText.visibility = View.GONE
                activity.actionLayout.visibility = View.VISIBLE
                activity.iconImage.visibility = View.VISIBLE
                val animator = ObjectAnimator.ofFloat(activity.iconImage, "alpha", 0.0f, 1.0f)
                animator.duration = 500L
                animator.addListener(CardFanAnimationListener(activity))
                animator.start()
            }
            22 -> {
                // The second shuffle has played: the 22 card backs are dealt.
                TarotDivineGameActivity.layoutCards(target as TarotDivineGameActivity)
            }
            24 -> {
                // Three minutes of paid time are left: warn, and check the balance again.
                val activity = target as VoiceActivity
                activity.pollCallStatus()
                Toast.makeText(
                    activity.applicationContext,
                    String.format(activity.resources.getString(2131886142), 3),
                    Toast.LENGTH_LONG
                ).show()
            }
            25 -> {
                // The RTC channel is joined: the server is told the call is connected.
                VoiceActivity.connectVoice(target as VoiceActivity)
            }
            26 -> {
                // A message from the peer arrived during the call: the chat button's badge shows
                // again (opening the chat hides it).
                val activity = target as VoiceActivity
                activity.chatView?.visibility = View.VISIBLE
            }
            29 -> {
                // The failure detail was copied to the clipboard.
                val adapter = target as OrderAdapter
                Toast.makeText(adapter.activity, adapter.activity.getString(R.string.complete), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
