// Stand-in for Agora RTM's RtmMessage: a text message sent through a channel of the local signalling stand-in.
package io.agora.rtm;

public class RtmMessage {
    private String text;

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
