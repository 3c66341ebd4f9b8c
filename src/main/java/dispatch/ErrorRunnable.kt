package dispatch

import com.sollenix.salviaplus.ui.activity.VoiceActivity

/**
 * UI-thread task for an RTC engine error, shared under the name its callers use; [kind] decides
 * what [target] is. A kind with no case here does nothing.
 */
class ErrorRunnable(val target: Any, val code: Int, val reason: String, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            3 -> {
                // A fatal voice-engine error ends the call, reported with reason "yuyin_<code>".
                // The codes the live room also ignores (0, 5, 9 to 15, 17, 18) change nothing.
                val activity = target as VoiceActivity
                if (activity.isFinishing || code == 0 || code == 5 || code in 9..15 || code == 17 || code == 18) {
                    return
                }
                val connected = activity.connectedLayout
                if (connected != null && connected.visibility == android.view.View.VISIBLE) {
                    activity.notifyHangup(5, reason)
                } else {
                    activity.cancelCall(9, reason)
                }
            }
        }
    }
}
