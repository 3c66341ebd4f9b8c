package app.tasks

import android.app.Dialog
import android.view.View
import android.widget.Toast
import com.sollenix.salviaplus.ui.activity.VoiceActivity
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog

/**
 * UI-thread task shared under the name its callers use; [kind] decides what [target] and [arg]
 * are. A kind with no case here does nothing.
 */
class DialogActionTask(val target: Any, val kind: Int, val arg: Any?) : Runnable {

    constructor(kind: Int, target: Any, arg: Any?) : this(target, kind, arg)

    override fun run() {
        when (kind) {
            25 -> {
                // After a gift is sent during a call, the prepared dialog_gmdr view is shown.
                val activity = target as VoiceActivity
                val content = arg as View
                if (activity.isFinishing) return
                val dialog = Dialog(activity)
                dialog.setContentView(content)
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
            }
            26 -> {
                // The peer accepted the call invitation: join the voice channel.
                val activity = target as VoiceActivity
                if (arg != null && !activity.isFinishing) {
                    activity.joinChannel(activity.toToken)
                }
            }
            29 -> {
                // A billing error reported while the newcomer offer is open.
                val dialog = target as NewcomerBenefitsDialog
                val message = arg as String?
                val context = dialog.context
                if (context != null && !message.isNullOrEmpty()) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
