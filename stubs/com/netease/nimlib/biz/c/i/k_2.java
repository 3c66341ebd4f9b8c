// Stand-in for an internal NetEase NIM SDK class (packet handler, obfuscated name): only the static transform the app's
// merged dispatcher classes call. The local IM receives no packets, so it hands back the packet it is given.
package com.netease.nimlib.biz.c.i;

import java.util.ArrayList;

public class k_2 {
    public static Object e(ArrayList<?> results, com.netease.nimlib.push.packet.b.c_2 packet) {
        return packet;
    }
}
