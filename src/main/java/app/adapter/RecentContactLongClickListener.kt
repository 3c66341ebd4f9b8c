/*
 * Passes a long press on a recent-contact row to the adapter's item listener with that contact and
 * position, and consumes the event even when contact is null.
 */
package app.adapter

import android.view.View
import com.netease.nimlib.sdk.msg.model.RecentContact

class RecentContactLongClickListener(
    val contact: RecentContact?,
    val adapter: ChatListAdapter,
    val position: Int
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        contact?.let {
            adapter.itemClickListener?.onItemLongClick(it, position)
        }
        return true
    }
}
