package app.listeners2

import android.app.Activity
import android.content.DialogInterface
import app.util.AppUtils

/**
 * Dismiss listener of a dialog shown over [activity]. Kind 1 (the under-age notice after login)
 * puts the screen back into immersive mode once the dialog is gone.
 */
class DialogDismissListener(val activity: Activity, val kind: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        when (kind) {
            1 -> if (!activity.isFinishing) AppUtils.applyImmersiveMode(activity)
        }
    }
}
