// Stand-in for Agora RTM's RemoteInvitation: a call invitation another client in this process sent to this one; its texts are never null.
package io.agora.rtm;

public class RemoteInvitation {
    static final int INVITATION_RECEIVED = 1;
    static final int ACCEPTED = 2;
    static final int REFUSED = 3;
    static final int CANCELED = 5;

    private final String callerId;
    private final String content;
    private final String channelId;
    String response = "";
    int state = INVITATION_RECEIVED;
    final LocalInvitation local;
    final RtmCallManager receiver;

    RemoteInvitation(LocalInvitation local, String callerId, RtmCallManager receiver) {
        this.local = local;
        this.callerId = callerId;
        this.content = local.getContent();
        this.channelId = local.getChannelId();
        this.receiver = receiver;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getContent() {
        return content;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getResponse() {
        return response;
    }

    public int getState() {
        return state;
    }
}
