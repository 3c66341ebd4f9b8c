// Stand-in for the NetEase NIM SDK's MsgStatusEnum: a message is sending until the local IM stand-in stores it (success) or refuses it (fail).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail
}
