// Stand-in for an internal NetEase NIM SDK class (packet handler, obfuscated name): only the static member the app's merged
// dispatcher classes call. The local IM receives no packets, so it has nothing to do.
package com.netease.nimlib.biz.c.c;

public class i_2 {
    public static void d(com.netease.nimlib.biz.e.d.q_2 request, com.netease.nimlib.biz.e.a_2 packet) {
    }
}
