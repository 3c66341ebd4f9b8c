// Stand-in for an internal NetEase NIM SDK class (network check, obfuscated name): only the static member the app's merged
// dispatcher classes call. The local IM has no network, so it has nothing to do.
package com.netease.nimlib.network;

public class h_2 {
    public static void b(h_2 check, boolean reachable) {
    }
}
