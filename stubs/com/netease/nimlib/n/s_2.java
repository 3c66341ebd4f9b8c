// Stand-in for an internal NetEase NIM SDK class (request channel, obfuscated name): only the static members the app's
// merged dispatcher classes call. The local IM has no network, so nothing is sent.
package com.netease.nimlib.n;

public class s_2 {
    public static void a(s_2 channel, com.netease.nimlib.n.c.i_2 request) {
    }

    public static void c(s_2 channel, String first, String second) {
    }
}
