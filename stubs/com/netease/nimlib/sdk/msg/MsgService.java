// Stand-in for the NetEase NIM SDK's MsgService: sends, keeps and lists messages and recent contacts in the local IM stand-in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.session.LocalFuture;
import com.netease.nimlib.session.LocalIm;

import java.util.List;

public class MsgService {
    /** Chatting with no one: every incoming message counts as unread. */
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return LocalIm.get().send(message, resend);
    }

    /** Messages in this session then do not count as unread. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        LocalIm.get().setChattingAccount(account);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        LocalIm.get().registerAttachmentParser(parser);
    }

    /** Newest first, older than the anchor; persist flags do not matter to a store that is already local. */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist,
                                                                boolean persistClear) {
        return LocalIm.get().pullHistory(anchor, limit);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return LocalIm.get().queryRecents();
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        LocalIm.get().clearUnread(account, sessionType);
    }

    /** The peer has no device here to show the receipt on, so this only answers. */
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        return LocalIm.get().sendReceipt(sessionId, message);
    }

    public int getTotalUnreadCount() {
        return LocalIm.get().totalUnread();
    }

    public void deleteRecentContact(RecentContact recent) {
        LocalIm.get().deleteRecent(recent);
    }

    public void clearServerHistory(String sessionId, SessionTypeEnum sessionType) {
        LocalIm.get().clearHistory(sessionId, sessionType);
    }

    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        LocalIm.get().clearHistory(account, sessionType);
    }

    public void updateRecent(RecentContact recent) {
        LocalIm.get().updateRecent(recent);
    }
}
