package q1

import com.sollenix.salviaplus.entity.LiveMsgEntity
import com.sollenix.salviaplus.entity.MarkNickName
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment

/**
 * Live-room task run on the UI thread, under the name its callers use; [kind] decides what
 * [target], [first] and [second] are. A kind with no case here does nothing.
 */
class f_2(val target: Any, val kind: Int, val first: Any?, val second: Any?) : Runnable {

    override fun run() {
        when (kind) {
            11 -> {
                // The sender has a nickname the user marked for them (found by TaskDispatcher in
                // LitePal): the message shows that name.
                val fragment = target as LiveChannelFragment
                val message = first as LiveMsgEntity? ?: return
                val mark = second as MarkNickName
                message.name = mark.nickname
                fragment.messageAdapter.notifyDataSetChanged()
            }
        }
    }
}
