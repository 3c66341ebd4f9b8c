// Stand-in for the NetEase NIM SDK's SessionTypeEnum: the session kinds the app uses.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None,
    P2P
}
