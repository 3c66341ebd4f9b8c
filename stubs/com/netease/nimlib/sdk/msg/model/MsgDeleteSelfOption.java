// Stand-in for the NetEase NIM SDK's MsgDeleteSelfOption (the options of a one-side message deletion): only the
// constructor the app's merged dispatcher classes call, from the deletion's packet properties, which nothing reads.
package com.netease.nimlib.sdk.msg.model;

public class MsgDeleteSelfOption {
    public MsgDeleteSelfOption(com.netease.nimlib.push.packet.b.c_2 properties) {
    }
}
