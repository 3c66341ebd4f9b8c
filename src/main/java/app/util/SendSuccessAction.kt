package app.util

import com.sollenix.salviaplus.entity.LiveMsgEntity

/**
 * A live message reached the RTM channel: it leaves the manager's queue of messages being sent.
 */
class SendSuccessAction(private val manager: LiveChatManager, private val message: LiveMsgEntity) : () -> Unit {
    override fun invoke() {
        synchronized(manager) {
            manager.messages.remove(message)
        }
    }
}
