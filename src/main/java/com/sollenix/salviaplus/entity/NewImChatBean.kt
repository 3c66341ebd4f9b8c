package com.sollenix.salviaplus.entity

import app.util.PrefsManager
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * One row of the IM chat list, wrapping the NIM message it shows.
 */
class NewImChatBean(var message: IMMessage?) {

    /**
     * A message is received when its sender is not the NIM account signed in here (kept as
     * "nim_accid" when the NIM login starts). Before that account is known, a P2P message counts
     * as received when its sender is the session's peer.
     */
    fun isReceivedMessage(): Boolean {
        val msg = message ?: return false
        val self = PrefsManager.getInstance().getString("nim_accid")
        if (self.isEmpty()) return msg.fromAccount == msg.sessionId
        return msg.fromAccount != null && msg.fromAccount != self
    }
}
