// Stand-in for the NetEase NIM SDK's MsgDeleteSelfOption (the options of a one-side message deletion): only the
// constructor the app's merged dispatcher classes call, from the deletion's packet properties.
package com.netease.nimlib.sdk.msg.model;

public class MsgDeleteSelfOption {
    private final com.netease.nimlib.push.packet.b.c_2 properties;

    public MsgDeleteSelfOption(com.netease.nimlib.push.packet.b.c_2 properties) {
        this.properties = properties;
    }
}
