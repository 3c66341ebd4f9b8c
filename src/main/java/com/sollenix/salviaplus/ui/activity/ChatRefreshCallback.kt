/*
 * Reloads the chat limit on every call and ignores the message string.
 */
package com.sollenix.salviaplus.ui.activity

class ChatRefreshCallback(
    private val activity: NewImChatActivity
) : (String) -> Unit {

    override fun invoke(message: String) {
        activity.loadChatLimit()
    }
}
