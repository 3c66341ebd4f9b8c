// Stand-in for the NetEase NIM SDK's IMMessage: one chat message as the app reads and edits it.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

/**
 * Declares only some of the SDK interface's methods; getSessionType and isChecked, for instance,
 * are absent here.
 */
public interface IMMessage {
    String getUuid();

    String getSessionId();

    String getFromAccount();

    String getFromNick();

    MsgTypeEnum getMsgType();

    long getTime();

    String getContent();

    void setContent(String content);

    MsgAttachment getAttachment();

    AttachStatusEnum getAttachStatus();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    void setChecked(Boolean checked);

    String getPushContent();

    void setPushContent(String pushContent);

    Map<String, Object> getPushPayload();

    void setPushPayload(Map<String, Object> pushPayload);
}
