// Stand-in for the NetEase NIM SDK's MsgTypeEnum: the message kinds the app builds and shows (undef is the empty anchor message).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef,
    text,
    image,
    audio,
    tip,
    custom
}
