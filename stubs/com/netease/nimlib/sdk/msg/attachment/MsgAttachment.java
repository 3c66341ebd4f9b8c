// Stand-in for the NetEase NIM SDK's MsgAttachment: the payload of an image, audio or custom message.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
