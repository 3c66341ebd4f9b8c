// Stand-in for an internal NetEase NIM SDK class NetworkBroadcastReceiver: only the callback interface the app's merged
// dispatcher classes implement. The local IM watches no network, so no callback is made.
package com.netease.nimlib.network;

public class NetworkBroadcastReceiver {
    /** Told when the network's availability changes. */
    public interface a_2 {
        void onNetworkBroadcastCallback(boolean available, com.netease.nimlib.network.a.a_2 info);
    }
}
