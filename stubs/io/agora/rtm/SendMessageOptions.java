// Stand-in for Agora RTM's SendMessageOptions: the local signalling stand-in keeps no offline or history messages, so there is nothing to set.
package io.agora.rtm;

public class SendMessageOptions {
}
