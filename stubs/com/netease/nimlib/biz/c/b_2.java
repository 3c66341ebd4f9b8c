// Stand-in for an internal NetEase NIM SDK class (packet handler, obfuscated name): only the static member the app's
// merged dispatcher classes call. The local IM receives no packets, so it has nothing to do.
package com.netease.nimlib.biz.c;

public class b_2 {
    public static void a(b_2 handler, com.netease.nimlib.biz.e.a_2 packet) {
    }
}
