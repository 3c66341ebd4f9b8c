/*
 * Each time a dialog is dismissed, reapplies AppUtils.applyImmersiveMode to the owning
 * LiveViewerAdapter's activity, and does nothing when that activity is null.
 */
package app.adapter

import android.content.DialogInterface
import app.util.AppUtils
import com.sollenix.salviaplus.ui.activity.LiveRoomActivity

class RoomDismissListener(private val owner: LiveViewerAdapter) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        val activity = owner.activity
        if (activity != null) {
            AppUtils.applyImmersiveMode(activity)
        }
    }

}
