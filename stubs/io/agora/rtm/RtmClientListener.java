// Stand-in for Agora RTM's RtmClientListener: told when the local signalling stand-in logs the client in (state 3, reason 2) or out (state 1, reason 5).
package io.agora.rtm;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);
}
