/*
 * Runnable that reports a successful join to the chat listener. If the host profile is known, it
 * then sends a type 9 message from the host to targetUid through the rtc manager and shows the
 * profile from that same message.
 */
package app.listeners2;

import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import chat.ChatMessageListener;

public final class MessageSendTask implements Runnable {
    public final int targetUid;
    public final LiveChannelRtcEventHandler host;

    public MessageSendTask(LiveChannelRtcEventHandler host,String content,int targetUid) {
        this.host = host;
        this.targetUid = targetUid;
    }

    @Override
    public void run() {
        LiveChannelFragment f = host.fragment;
        ChatMessageListener appHandler = f.chatListener;
        if (appHandler != null) {
            appHandler.onJoinSuccess();
        }
        // Without hostUserResp nothing is sent, but the listener has already been told of the
        // join.
        if (f.hostUserResp != null) {
            LiveMsgEntity msg = new LiveMsgEntity();
            msg.setType(9);
            msg.setName(f.hostUserResp.getNickname());
            msg.setUid(f.hostUserResp.getUid());
            msg.setTargetUid(targetUid);
            msg.setAvatar(f.hostUserResp.getAvatar());
            f.attachUserInfo(msg);
            f.rtcManager.sendMessage(msg);
            f.showUserProfile(msg);
        }
    }
}
