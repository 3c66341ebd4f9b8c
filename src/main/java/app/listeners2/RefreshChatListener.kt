/*
 * Function listener that schedules a chat refresh only for "refresh_chat_message_data" and ignores
 * all other actions.
 */
package app.listeners2

import com.sollenix.salviaplus.ui.fragment.NewMessageFragment

class RefreshChatListener(private val fragment: NewMessageFragment) : (String) -> Unit {
    override fun invoke(action: String) {
        if ("refresh_chat_message_data" == action) {
            fragment.scheduleRefresh()
        }
    }
}
