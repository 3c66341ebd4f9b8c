// Stand-in for an internal NetEase NIM SDK class (obfuscated name): the network-check callback the app's merged dispatcher
// classes implement. The local IM checks no network, so no callback is made.
package com.netease.nimlib.network;

public interface b {
    void onNetworkCheckResult(boolean reachable);
}
