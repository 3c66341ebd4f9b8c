// Stand-in for an internal NetEase NIM SDK class (a received packet, obfuscated name): handed to the packet handlers. The
// local IM receives no packets; a packet answers the result code it carries.
package com.netease.nimlib.biz.e;

public class a_2 {
    private int resultCode;

    public int r() {
        return resultCode;
    }
}
