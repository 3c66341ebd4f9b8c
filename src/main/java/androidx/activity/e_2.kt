package androidx.activity

import com.sollenix.salviaplus.ui.activity.VoiceActivity
import com.sollenix.salviaplus.ui.activity.VoiceActivityRunnable

/**
 * Success callback shared under the name its callers use; [kind] decides what [target] is. A kind
 * with no case here does nothing.
 */
class e_2(val target: Any, val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            1 -> {
                // VoiceActivity joined the RTM channel of the call; the follow-up runs on the UI
                // thread.
                val activity = target as VoiceActivity
                activity.runOnUiThread(VoiceActivityRunnable(activity, 1))
            }
        }
    }
}
