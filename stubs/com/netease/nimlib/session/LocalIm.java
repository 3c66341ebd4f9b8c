// Stand-in for the NetEase NIM SDK's client core: a plain in-memory IM for one process (no network). Messages are kept per account and session, recent contacts and unread counts are computed from them, and observers and callbacks run on the main thread.
package com.netease.nimlib.session;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class LocalIm {
    /** NIM's code for a login whose account or token is wrong. */
    private static final int CODE_BAD_CREDENTIALS = 302;
    /** This stand-in's code for a request made while no account is logged in. */
    private static final int CODE_NOT_LOGGED_IN = 403;

    private static final LocalIm INSTANCE = new LocalIm();

    /** What the store keeps for one logged-in account. */
    private static final class AccountData {
        final Map<String, List<IMMessageImpl>> messages = new HashMap<>();
        final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
        final Set<String> blacklist = new HashSet<>();
    }

    private final Map<String, AccountData> accounts = new HashMap<>();
    /** The token the app's backend issued last for each accid (issueToken). */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, NimUserInfo> users = new HashMap<>();
    private final List<Observer<? super List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<? super IMMessage>> statusObservers = new ArrayList<>();
    private final List<Observer<? super List<RecentContact>>> recentObservers = new ArrayList<>();
    private String account;
    private long lastOrder;
    private String chattingAccount;
    private MsgAttachmentParser attachmentParser;

    private LocalIm() {
    }

    public static LocalIm get() {
        return INSTANCE;
    }

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public synchronized String account() {
        return account;
    }

    private AccountData data() {
        return account == null ? null : accounts.get(account);
    }

    // ---- auth

    /** The app's backend registers an account's IM token, as it does with NIM's server; an older one stops working. */
    public synchronized void issueToken(String accid, String token) {
        tokens.put(accid, token);
    }

    public synchronized LocalFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || !Objects.equals(tokens.get(info.getAccount()), info.getToken())) {
            return LocalFuture.failure(CODE_BAD_CREDENTIALS);
        }
        account = info.getAccount();
        if (!accounts.containsKey(account)) {
            accounts.put(account, new AccountData());
        }
        return LocalFuture.success(info);
    }

    public synchronized void logout() {
        account = null;
    }

    // ---- messages

    public synchronized void registerAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    public synchronized void setChattingAccount(String sessionId) {
        chattingAccount = sessionId;
    }

    /** Keeps an outgoing message in its session; the message is refused while no one is logged in. */
    public synchronized LocalFuture<Void> send(IMMessage message, boolean resend) {
        final IMMessageImpl msg = (IMMessageImpl) message;
        AccountData data = data();
        if (data == null) {
            msg.setStatus(MsgStatusEnum.fail);
            notifyStatus(msg);
            return LocalFuture.failure(CODE_NOT_LOGGED_IN);
        }
        msg.setFromAccount(account);
        NimUserInfo self = users.get(account);
        msg.setFromNick(self == null ? null : self.getName());
        List<IMMessageImpl> list = messages(data, msg.getSessionId(), msg.sessionType());
        if (!(resend && list.contains(msg))) {
            msg.setTime(System.currentTimeMillis());
            list.add(msg);
        }
        keepFile(msg);
        msg.setStatus(MsgStatusEnum.success);
        RecentContactImpl recent = recent(data, msg.getSessionId(), msg.sessionType());
        recent.setLast(msg, ++lastOrder);
        notifyStatus(msg);
        notifyRecents(Collections.singletonList(recent.copy()));
        return LocalFuture.success(null);
    }

    /** Files stay where they are: with no upload server the attachment's url is its local path. */
    private static void keepFile(IMMessageImpl msg) {
        MsgAttachment attachment = msg.getAttachment();
        if (attachment instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) attachment;
            file.setUrl(file.getPath());
            msg.setAttachStatus(AttachStatusEnum.transferred);
        }
    }

    private List<IMMessageImpl> messages(AccountData data, String sessionId, SessionTypeEnum type) {
        String k = key(sessionId, type);
        List<IMMessageImpl> list = data.messages.get(k);
        if (list == null) {
            list = new ArrayList<>();
            data.messages.put(k, list);
        }
        return list;
    }

    private RecentContactImpl recent(AccountData data, String sessionId, SessionTypeEnum type) {
        String k = key(sessionId, type);
        RecentContactImpl recent = data.recents.get(k);
        if (recent == null) {
            recent = new RecentContactImpl(sessionId, type);
            data.recents.put(k, recent);
        }
        return recent;
    }

    /** Up to limit messages of the anchor's session older than the anchor, newest first. */
    public synchronized LocalFuture<List<IMMessage>> pullHistory(IMMessage anchor, int limit) {
        AccountData data = data();
        if (data == null) {
            return LocalFuture.failure(CODE_NOT_LOGGED_IN);
        }
        IMMessageImpl from = (IMMessageImpl) anchor;
        List<IMMessageImpl> list = messages(data, from.getSessionId(), from.sessionType());
        int end = list.indexOf(from);
        if (end < 0) {
            end = 0;
            while (end < list.size() && list.get(end).getTime() <= from.getTime()) {
                end++;
            }
        }
        List<IMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < limit; i--) {
            page.add(list.get(i));
        }
        return LocalFuture.success(page);
    }

    /** A read receipt needs a logged-in account; no peer device is here to show it. */
    public synchronized LocalFuture<Void> sendReceipt(String sessionId, IMMessage message) {
        return data() == null ? LocalFuture.failure(CODE_NOT_LOGGED_IN) : LocalFuture.success(null);
    }

    public synchronized void clearHistory(String sessionId, SessionTypeEnum type) {
        AccountData data = data();
        if (data != null) {
            data.messages.remove(key(sessionId, type));
        }
    }

    // ---- recent contacts and unread counts

    /** All conversations, the latest first; a local query, so with no one logged in the list is empty. */
    public synchronized LocalFuture<List<RecentContact>> queryRecents() {
        AccountData data = data();
        if (data == null) {
            return LocalFuture.success(new ArrayList<>());
        }
        List<RecentContactImpl> sorted = new ArrayList<>();
        for (RecentContactImpl recent : data.recents.values()) {
            sorted.add(recent.copy());
        }
        Collections.sort(sorted, (a, b) -> a.getTime() != b.getTime()
                ? Long.compare(b.getTime(), a.getTime()) : Long.compare(b.order, a.order));
        return LocalFuture.success(new ArrayList<>(sorted));
    }

    public synchronized void clearUnread(String sessionId, SessionTypeEnum type) {
        AccountData data = data();
        if (data == null || sessionId == null) {
            return;
        }
        RecentContactImpl recent = data.recents.get(key(sessionId, type));
        if (recent != null && recent.unreadCount != 0) {
            recent.unreadCount = 0;
            notifyRecents(Collections.singletonList(recent.copy()));
        }
    }

    public synchronized int totalUnread() {
        AccountData data = data();
        int total = 0;
        if (data != null) {
            for (RecentContactImpl recent : data.recents.values()) {
                total += recent.unreadCount;
            }
        }
        return total;
    }

    public synchronized void deleteRecent(RecentContact contact) {
        AccountData data = data();
        if (data != null && contact != null) {
            data.recents.remove(key(contact.getContactId(), contact.getSessionType()));
        }
    }

    /** Only the tag is the app's to change. */
    public synchronized void updateRecent(RecentContact contact) {
        AccountData data = data();
        if (data == null || contact == null) {
            return;
        }
        RecentContactImpl recent = data.recents.get(key(contact.getContactId(), contact.getSessionType()));
        if (recent != null) {
            recent.tag = contact.getTag();
            notifyRecents(Collections.singletonList(recent.copy()));
        }
    }

    // ---- observers

    public synchronized void observeReceive(Observer<? super List<IMMessage>> observer, boolean register) {
        toggle(receiveObservers, observer, register);
    }

    public synchronized void observeStatus(Observer<? super IMMessage> observer, boolean register) {
        toggle(statusObservers, observer, register);
    }

    public synchronized void observeRecents(Observer<? super List<RecentContact>> observer, boolean register) {
        toggle(recentObservers, observer, register);
    }

    private static <O> void toggle(List<O> observers, O observer, boolean register) {
        if (observer == null) {
            return;
        }
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    private void notifyStatus(IMMessage message) {
        for (Observer<? super IMMessage> observer : new ArrayList<>(statusObservers)) {
            post(() -> observer.onEvent(message));
        }
    }

    private void notifyRecents(List<RecentContact> changed) {
        for (Observer<? super List<RecentContact>> observer : new ArrayList<>(recentObservers)) {
            post(() -> observer.onEvent(changed));
        }
    }

    private void notifyReceive(List<IMMessage> received) {
        for (Observer<? super List<IMMessage>> observer : new ArrayList<>(receiveObservers)) {
            post(() -> observer.onEvent(received));
        }
    }

    // ---- users and the blacklist

    public synchronized NimUserInfo userInfo(String account) {
        return users.get(account);
    }

    /** Every account the IM serves has a profile; one never filled in has no name and no avatar. */
    public synchronized LocalFuture<List<NimUserInfo>> fetchUserInfoFuture(List<String> accountIds) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String id : accountIds) {
            NimUserInfo info = users.get(id);
            if (info == null) {
                info = new NimUserInfo(null, null);
                users.put(id, info);
            }
            list.add(info);
        }
        return LocalFuture.success(list);
    }

    public synchronized boolean isBlacklisted(String id) {
        AccountData data = data();
        return data != null && data.blacklist.contains(id);
    }

    public synchronized LocalFuture<Void> blacklist(String id) {
        AccountData data = data();
        if (data == null) {
            return LocalFuture.failure(CODE_NOT_LOGGED_IN);
        }
        data.blacklist.add(id);
        return LocalFuture.success(null);
    }

    // ---- the host's side: what a server would push. Not part of the NIM API.

    /** Sets the profile the IM shows for an account. */
    public synchronized void putUserInfo(String account, String name, String avatar) {
        users.put(account, new NimUserInfo(name, avatar));
    }

    /** A text message from another account arrives for the logged-in one. Returns null if dropped. */
    public IMMessage receiveText(String fromAccount, String text) {
        return receive(fromAccount, MsgTypeEnum.text, text, null);
    }

    /** A custom message arrives; its JSON goes through the registered attachment parser. */
    public IMMessage receiveCustom(String fromAccount, String attachJson) {
        MsgAttachmentParser parser;
        synchronized (this) {
            parser = attachmentParser;
        }
        MsgAttachment attachment = parser == null ? null : parser.parse(attachJson);
        return receive(fromAccount, MsgTypeEnum.custom, null, attachment);
    }

    private synchronized IMMessage receive(String fromAccount, MsgTypeEnum type, String content,
                                           MsgAttachment attachment) {
        AccountData data = data();
        if (data == null || data.blacklist.contains(fromAccount)) {
            return null;
        }
        IMMessageImpl msg = new IMMessageImpl(fromAccount, SessionTypeEnum.P2P, type, content, attachment,
                System.currentTimeMillis());
        msg.setFromAccount(fromAccount);
        NimUserInfo from = users.get(fromAccount);
        msg.setFromNick(from == null ? null : from.getName());
        msg.setStatus(MsgStatusEnum.success);
        messages(data, fromAccount, SessionTypeEnum.P2P).add(msg);
        RecentContactImpl recent = recent(data, fromAccount, SessionTypeEnum.P2P);
        recent.setLast(msg, ++lastOrder);
        CustomMessageConfig config = msg.getConfig();
        if (!Objects.equals(fromAccount, chattingAccount) && (config == null || config.enableUnreadCount)) {
            recent.unreadCount++;
        }
        notifyReceive(Collections.singletonList(msg));
        notifyRecents(Collections.singletonList(recent.copy()));
        return msg;
    }

    /** The IM server's count of the messages owner sent in its session with peer since the given time (ms). */
    public synchronized int sentSince(String owner, String peer, long since) {
        AccountData data = accounts.get(owner);
        List<IMMessageImpl> list = data == null ? null : data.messages.get(key(peer, SessionTypeEnum.P2P));
        int count = 0;
        for (IMMessageImpl msg : list == null ? Collections.<IMMessageImpl>emptyList() : list) {
            if (owner.equals(msg.getFromAccount()) && msg.getMsgType() != MsgTypeEnum.tip && msg.getTime() >= since) {
                count++;
            }
        }
        return count;
    }

    /** The IM server takes peer off owner's blacklist (the app's backend does this on an unblock). */
    public synchronized void unblacklist(String owner, String peer) {
        AccountData data = accounts.get(owner);
        if (data != null) {
            data.blacklist.remove(peer);
        }
    }

    /** Forgets every account, message, profile and observer. */
    public synchronized void reset() {
        accounts.clear();
        users.clear();
        receiveObservers.clear();
        statusObservers.clear();
        recentObservers.clear();
        account = null;
        lastOrder = 0;
        chattingAccount = null;
        attachmentParser = null;
    }
}
