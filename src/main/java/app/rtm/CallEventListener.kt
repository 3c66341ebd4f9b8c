/*
 * Receives Agora RTM call-invitation events and forwards the ones the app reacts to onto EventBus.
 * Each forwarded event is wrapped in an InvitationInfo that keeps only the channel id and an error
 * code. Local and remote failures share the "InvitationFailure" tag. Acceptance and refusal of an
 * outgoing invitation, and cancellation of an incoming one, each get their own tag with code 0.
 * Events carrying a null invitation post nothing, and an incoming invitation is stored in the
 * RtmManager singleton's holder rather than posted.
 */
package app.rtm

import android.content.Context
import com.sollenix.salviaplus.MyApplication
import bus.EventBus
import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.RtmCallEventListener

class CallEventListener : RtmCallEventListener {

    private val mContext: Context = MyApplication.getInstance().applicationContext

    override fun onLocalInvitationReceivedByPeer(localInvitation: LocalInvitation?) {
    }

    override fun onLocalInvitationCanceled(localInvitation: LocalInvitation?) {

    }

    /**
     * A failure reported with code 0 is treated as no failure and posts nothing; any other code
     * reaches subscribers unchanged, so code 5 arrives as errorCode 5.
     */
    override fun onLocalInvitationFailure(localInvitation: LocalInvitation?, errorCode: Int) {
        if (errorCode == 0) {
            return
        }
        if (localInvitation != null) {
            EventBus.post(
                InvitationInfo(localInvitation, errorCode),
                "InvitationFailure",
                InvitationInfo::class.java)
        }
    }

    override fun onRemoteInvitationCanceled(remoteInvitation: RemoteInvitation?) {
        if (remoteInvitation != null) {
            EventBus.post(
                InvitationInfo(remoteInvitation, 0),
                "onRemoteInvitationCanceledObserver",
                InvitationInfo::class.java)
        }
    }

    override fun onRemoteInvitationFailure(remoteInvitation: RemoteInvitation?, errorCode: Int) {
        if (errorCode == 0) {
            return
        }
        if (remoteInvitation != null) {
            EventBus.post(
                InvitationInfo(remoteInvitation, errorCode),
                "InvitationFailure",
                InvitationInfo::class.java)
        }
    }

    /**
     * Overwrites any earlier stored invitation, and a null argument leaves the slot null.
     */
    override fun onRemoteInvitationReceived(remoteInvitation: RemoteInvitation?) {
        // Kept so that the call screen can refuse it.
        RtmManager.instance.invitationHolder.remoteInvitation = remoteInvitation
    }
    override fun onRemoteInvitationAccepted(remoteInvitation: RemoteInvitation?) {

    }

    override fun onRemoteInvitationRefused(remoteInvitation: RemoteInvitation?) {}

    override fun onLocalInvitationAccepted(localInvitation: LocalInvitation?, response: String?) {
        if (localInvitation != null) {
           EventBus.post(
                InvitationInfo(localInvitation, 0),
                "onLocalInvitationAccepted",
                InvitationInfo::class.java)
        }
    }

    override fun onLocalInvitationRefused(localInvitation: LocalInvitation?, response: String?) {
        if (localInvitation != null) {
            EventBus.post(
                InvitationInfo(localInvitation, 0),
                "onLocalInvitationRefused",
                InvitationInfo::class.java)
        }
    }
}
