// Stand-in for the NetEase NIM SDK's MessageBuilder: builds outgoing messages for the local IM stand-in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.session.IMMessageImpl;

import java.io.File;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new IMMessageImpl(sessionId, sessionType, MsgTypeEnum.text, text, null, System.currentTimeMillis());
    }

    /**
     * Unlike the NIM SDK, which fills in the image's file size, width and height when it builds
     * the attachment, this stub keeps only the file's path and the display name.
     */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file,
                                               String displayName) {
        return new IMMessageImpl(sessionId, sessionType, MsgTypeEnum.image, null,
                new ImageAttachment(file, displayName), System.currentTimeMillis());
    }

    /** duration in milliseconds. */
    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file,
                                               long duration) {
        return new IMMessageImpl(sessionId, sessionType, MsgTypeEnum.audio, null,
                new AudioAttachment(file, duration), System.currentTimeMillis());
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new IMMessageImpl(sessionId, sessionType, MsgTypeEnum.tip, null, null, System.currentTimeMillis());
    }

    /** A message with nothing in it, used as the anchor of a history query at the given time. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new IMMessageImpl(sessionId, sessionType, MsgTypeEnum.undef, null, null, time);
    }
}
