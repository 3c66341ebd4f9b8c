// Stand-in for an internal NetEase NIM SDK class (packet decoder, obfuscated name): only the static member the app's merged
// dispatcher classes call. The local IM sends no packets, so a property decodes to itself.
package com.netease.nimlib.push.packet.c;

public class d_2 {
    public static Object a(f_2 property) {
        return property;
    }
}
