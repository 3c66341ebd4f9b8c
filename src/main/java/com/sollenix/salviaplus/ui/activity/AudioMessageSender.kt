/*
 * Sends a recorded audio file as a one-to-one NIM message to the chat activity's current session.
 * The success and failure lambdas wrap the activity and go with the message into
 * ImSendSimpleCallback, which routes the send result back to the activity.
 */
package com.sollenix.salviaplus.ui.activity

import app.util.PushPayloadHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import app.util.ImSendSimpleCallback
import java.io.File

/**
 * Sends audio message via NIM SDK.
 */
class AudioMessageSender(
    private val activity: NewImChatActivity,
) : Function2<File?, Long, Unit> {

    override fun invoke(audioFile: File?, duration: Long) {
        val helper = PushPayloadHelper.instance
        val sessionId = activity.sessionId
        val onSuccess = NewImChatMessageLambda(activity)
        val onFailed = NewImChatCountLambda(activity)

        // Nothing is built or sent when there is no session id or no file.
        if (sessionId.isNullOrEmpty() || audioFile == null) return

        val message = MessageBuilder.createAudioMessage(
            sessionId, SessionTypeEnum.P2P, audioFile, duration
        )
        // Push info is set on the message before it is handed to sendMessage.
        PushPayloadHelper.setPushInfo(message)

        NIMClient.getService(MsgService::class.java)
            .sendMessage(message, false)
            .setCallback(ImSendSimpleCallback(onSuccess, message, onFailed))
    }
}
