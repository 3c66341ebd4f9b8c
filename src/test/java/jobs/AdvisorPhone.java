package jobs;

import org.robolectric.RuntimeEnvironment;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;

/**
 * An advisor's phone for paid calls (J24): logged in to the RTM stand-in under the advisor's uid,
 * it answers each call invitation: accepts it and joins the call's channel (RTC stand-in), refuses
 * it, or (answer null) lets it ring.
 */
public final class AdvisorPhone implements RtmCallEventListener {
    public final RtmClient client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "advisor-app", null);
    private final int uid;
    private final Boolean answer;
    public RemoteInvitation received;

    public AdvisorPhone(int uid, Boolean answer) {
        this.uid = uid;
        this.answer = answer;
        client.getRtmCallManager().setEventListener(this);
        client.login("advisor-token", "" + uid, null);
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation invitation) {
        received = invitation;
        if (answer == null) {
            return;
        }
        if (answer) {
            client.getRtmCallManager().acceptRemoteInvitation(invitation, null);
            RtcEngine.remoteUserJoined(invitation.getChannelId(), uid);
        } else {
            client.getRtmCallManager().refuseRemoteInvitation(invitation, null);
        }
    }

    /** The phone is switched off. */
    public void off() {
        client.logout(null);
    }

    @Override public void onLocalInvitationReceivedByPeer(LocalInvitation i) { }
    @Override public void onLocalInvitationAccepted(LocalInvitation i, String r) { }
    @Override public void onLocalInvitationRefused(LocalInvitation i, String r) { }
    @Override public void onLocalInvitationCanceled(LocalInvitation i) { }
    @Override public void onLocalInvitationFailure(LocalInvitation i, int e) { }
    @Override public void onRemoteInvitationAccepted(RemoteInvitation i) { }
    @Override public void onRemoteInvitationRefused(RemoteInvitation i) { }
    @Override public void onRemoteInvitationCanceled(RemoteInvitation i) { }
    @Override public void onRemoteInvitationFailure(RemoteInvitation i, int e) { }
}
