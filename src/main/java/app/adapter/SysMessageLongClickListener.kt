/*
 * Long-click handler for a system message row. It passes the row's position and the message's ID
 * to the adapter's listener, or does nothing when no listener is set.
 */
package app.adapter

import android.view.View
import com.sollenix.salviaplus.entity.SysMessage

class SysMessageLongClickListener(
    val adapter: SysMessageAdapter,
    val position: Int,
    val entity: SysMessage
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        val listener = adapter.listener
        if (listener != null) {
            val messageId = entity.getId()
            listener.onMessageLongClick(position, messageId)
        }

        return true // 消耗长按事件
    }
}
