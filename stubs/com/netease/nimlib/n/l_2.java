// Stand-in for an internal NetEase NIM SDK class (request channel, obfuscated name): only the static member the app's
// merged dispatcher classes call. The local IM has no network, so nothing is sent.
package com.netease.nimlib.n;

public class l_2 {
    public static void d(l_2 channel, com.netease.nimlib.n.c.i_2 request) {
    }
}
