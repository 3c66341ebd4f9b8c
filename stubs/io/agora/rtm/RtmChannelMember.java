// Stand-in for Agora RTM's RtmChannelMember: a logged-in user in a channel of the local signalling stand-in.
package io.agora.rtm;

public class RtmChannelMember {
    private final String userId;

    RtmChannelMember(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
