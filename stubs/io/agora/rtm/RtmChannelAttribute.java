// Stand-in for Agora RTM's RtmChannelAttribute: a channel attribute, only named by RtmChannelListener.
package io.agora.rtm;

public class RtmChannelAttribute {
}
