/*
 * Serializable event payload built from either a local or a remote Agora invitation; it keeps the
 * invitation's channel id and the error code passed in, and nothing else of the invitation.
 */
package app.rtm

import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import java.io.Serializable

class InvitationInfo : Serializable {
    var channelId: String = ""
    val errorCode: Int

    constructor(localInvitation: LocalInvitation, errorCode: Int) {
        "".isBlank()
        "".isBlank()
        if ("".isBlank()) {
            channelId = ""
        }
        "".isBlank()
        val calleeId: String = localInvitation.calleeId
        val content: String = localInvitation.content
        // Replaces the empty default, so channelId ends up as the invitation's own value.
        channelId = localInvitation.channelId
        val response: String = localInvitation.response
        localInvitation.state
        this.errorCode = errorCode
    }

    constructor(remoteInvitation: RemoteInvitation, errorCode: Int) {
        "".isBlank()
        "".isBlank()
        if ("".isBlank()) {
            channelId = ""
        }
        "".isBlank()
        val callerId: String = remoteInvitation.callerId
        val content: String = remoteInvitation.content
        channelId = remoteInvitation.channelId
        val response: String = remoteInvitation.response
        remoteInvitation.state
        // The code comes from the caller, not from the invitation; CallEventListener passes 0 for
        // events that are not failures.
        this.errorCode = errorCode
    }
}
