package app.rtm

import bus.EventBus
import io.agora.rtm.RtmClientListener

/**
 * Connection changes of the RTM client. When the connection is aborted because the account
 * logged in elsewhere, "agora_login_fail" carries "agora_is_logout", on which the call and live
 * screens end their session.
 */
class ClientStateListener : RtmClientListener {

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        if (state == STATE_ABORTED && reason == REASON_REMOTE_LOGIN) {
            EventBus.post("agora_login_fail", "agora_is_logout")
        }
    }

    companion object {
        /** Agora RTM connection state: the connection was given up. */
        const val STATE_ABORTED = 5

        /** Agora RTM change reason: the same user id logged in on another client. */
        const val REASON_REMOTE_LOGIN = 8
    }
}
