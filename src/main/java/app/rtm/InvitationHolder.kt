package app.rtm

import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation

/**
 * The call invitations RtmManager is handling now: the one this user sent (cancelled by
 * cancelInvitation) and the one received (refused from VoiceActivity).
 */
class InvitationHolder {
    @Volatile
    var localInvitation: LocalInvitation? = null

    @Volatile
    var remoteInvitation: RemoteInvitation? = null
}
