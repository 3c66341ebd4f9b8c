package app.adapter

import adapter.TagCloudAdapter
import android.widget.PopupWindow

/**
 * When the die popup of the dice tag cloud closes, the cloud turns again and follows the finger.
 */
class PopupDismissListener(private val holder: TagCloudAdapter, private val kind: Int) :
    PopupWindow.OnDismissListener {

    override fun onDismiss() {
        holder.tagCloud.setOnTouch(false)
        holder.tagCloud.setManualScroll(true)
    }
}
