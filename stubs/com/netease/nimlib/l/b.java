// Stand-in for an internal NetEase NIM SDK class (session acks, obfuscated name): only the static transform the app's merged
// dispatcher classes call, which hands back the ack info it is given.
package com.netease.nimlib.l;

import com.netease.nimlib.sdk.msg.model.SessionAckInfo;

public class b {
    public static Object c(b acks, SessionAckInfo info) {
        return info;
    }
}
