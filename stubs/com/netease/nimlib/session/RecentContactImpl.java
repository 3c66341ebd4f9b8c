// Stand-in for the NetEase NIM SDK's recent-contact record: one conversation of the local IM stand-in, summarised from its last message.
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

final class RecentContactImpl implements RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    int unreadCount;
    long tag;
    /** Rises with every new last message, ordering contacts whose messages share a timestamp. */
    long order;
    private IMMessageImpl last;

    RecentContactImpl(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    void setLast(IMMessageImpl last, long order) {
        this.last = last;
        this.order = order;
    }

    /** The copy handed to the app, so its edits reach the store only through MsgService.updateRecent. */
    RecentContactImpl copy() {
        RecentContactImpl copy = new RecentContactImpl(contactId, sessionType);
        copy.unreadCount = unreadCount;
        copy.tag = tag;
        copy.order = order;
        copy.last = last;
        return copy;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return last == null ? null : last.getMsgType();
    }

    @Override
    public String getContent() {
        return last == null ? null : last.getContent();
    }

    @Override
    public MsgAttachment getAttachment() {
        return last == null ? null : last.getAttachment();
    }

    @Override
    public long getTime() {
        return last == null ? 0L : last.getTime();
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }
}
