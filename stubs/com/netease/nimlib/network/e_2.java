// Stand-in for an internal NetEase NIM SDK class (network monitor, obfuscated name): only the static member the app's merged
// dispatcher classes call. The local IM has no network, so it has nothing to do.
package com.netease.nimlib.network;

public class e_2 {
    public static void b(e_2 monitor, boolean available, com.netease.nimlib.network.a.a_2 info) {
    }
}
