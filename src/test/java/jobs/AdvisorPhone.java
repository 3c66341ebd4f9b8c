package jobs;

import org.robolectric.RuntimeEnvironment;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;

/**
 * An advisor's phone for paid calls: logged in to the RTM stand-in under the advisor's uid,
 * it answers each call invitation: accepts it and joins the call's channel (RTC stand-in, and the
 * RTM channel, where it hears what the caller sends, e.g. a gift), refuses it, or (answer null)
 * lets it ring. On the air in the advisor's live room it can ban the viewers who come in.
 */
public final class AdvisorPhone implements RtmCallEventListener {
    public final RtmClient client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "advisor-app", null);
    private final int uid;
    private final Boolean answer;
    public RemoteInvitation received;
    /** The texts heard in the call's RTM channel. */
    public final java.util.List<String> heard = new java.util.ArrayList<>();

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
            client.createChannel(invitation.getChannelId(), new Heard(heard::add)).join(null);
        } else {
            client.getRtmCallManager().refuseRemoteInvitation(invitation, null);
        }
    }

    /**
     * On the air in the advisor's live room ("live" + uid): each viewer who comes in (RTM type 9)
     * gets the ban command, "mute" (type 11: they can't send) or "block" (12: put out of the room).
     */
    public void banViewers(String command) {
        int ban = "block".equals(command) ? 12 : 11;
        io.agora.rtm.RtmChannel[] room = new io.agora.rtm.RtmChannel[1];
        room[0] = client.createChannel("live" + uid, new Heard(text -> {
            org.json.JSONObject in = new org.json.JSONObject(text);
            if (in.optInt("type") == 9) {
                io.agora.rtm.RtmMessage out = client.createMessage();
                out.setText("{\"type\":" + ban + ",\"uid\":" + uid + ",\"targetUid\":" + in.optInt("uid") + "}");
                room[0].sendMessage(out, null, null);
            }
        }));
        room[0].join(null);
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

    /** Hands each channel message's text on. */
    private static final class Heard implements io.agora.rtm.RtmChannelListener {
        private final Text text;

        Heard(Text text) {
            this.text = text;
        }

        @Override public void onMessageReceived(io.agora.rtm.RtmMessage m, io.agora.rtm.RtmChannelMember from) {
            try {
                text.heard(m.getText());
            } catch (org.json.JSONException ignored) {
                // not a room message
            }
        }
        @Override public void onMemberCountUpdated(int count) { }
        @Override public void onAttributesUpdated(java.util.List<io.agora.rtm.RtmChannelAttribute> attributes) { }
        @Override public void onMemberJoined(io.agora.rtm.RtmChannelMember member) { }
        @Override public void onMemberLeft(io.agora.rtm.RtmChannelMember member) { }
    }

    private interface Text {
        void heard(String text) throws org.json.JSONException;
    }
}
