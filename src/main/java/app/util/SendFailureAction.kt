package app.util

import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.LiveMsgEntity

/**
 * A live message could not be sent (the RTM error code is given): it leaves the queue and the
 * user is told to try again.
 */
class SendFailureAction(private val manager: LiveChatManager, private val message: LiveMsgEntity) : (Int) -> Unit {
    override fun invoke(code: Int) {
        synchronized(manager) {
            manager.messages.remove(message)
        }
        LiveChatManager.showToast(MyApplication.getInstance().getString(R.string.str_failed_short_pls_later))
    }
}
