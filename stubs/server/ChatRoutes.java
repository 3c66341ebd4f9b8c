package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.session.LocalIm;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

/**
 * Stand-in for the app's backend: the IM chat's side (NewImChatActivity). The peer's profile by IM
 * accid (forum/netease/user), the daily reply limit (forum/chat/number, counted from the messages
 * the IM stand-in holds, as the IM and app servers share one backend), blocking and unblocking a
 * peer (qiyi/chat/user/limit[/delete]; an unblock also takes the peer off the IM blacklist, as the
 * backend does through the IM server), abuse reports (forum/abuse/user/{uid}) and the help desk
 * (msg-center/consult/msg, topics in consult.json, sent by the service account over IM).
 * Advisors' IM accids are "u" + uid, like the accounts' own (BackendState.Account.nimAccid).
 */
final class ChatRoutes {
    /** Replies a day to an advisor the user does not follow, and to one the user follows. */
    static final int NO_FOLLOW_LIMIT = 3;
    static final int FOLLOW_LIMIT = 10;
    /** The uids of the customer-service and expert-recommend accounts (no reply limit). */
    static final int SERVICE_UID = 10002;
    static final int EXPERT_UID = 10003;
    static final String RECHARGE_TIP = "No replies left today: recharge to keep chatting with your advisor.";

    private ChatRoutes() {
    }

    static void register(ApiStubServer server) {
        BackendState state = server.state;
        // The IM server holds the profiles (name, avatar) the backend registers for its accounts.
        for (JsonElement advisor : state.advisors) {
            JsonObject a = advisor.getAsJsonObject();
            LocalIm.get().putUserInfo("u" + a.get("uid").getAsInt(), a.get("nickname").getAsString(), "");
        }
        LocalIm.get().putUserInfo(state.serviceAccid, user(state, state.serviceAccid).get("nickname").getAsString(), "");
        LocalIm.get().putUserInfo(state.expertAccid, user(state, state.expertAccid).get("nickname").getAsString(), "");

        // ChatUserInfoCallback: the peer as {"user": {id, status, avatar, nickname, is_busy,
        // chat_switch, uri, identities: {chat: {status, price (cents), tags}}}}.
        server.route("GET", "forum/netease/user", request -> {
            JsonObject user = user(state, request.query.getOrDefault("accid", ""), state.byToken(request.header("OI-AUTH")));
            if (user == null) {
                return ApiStubServer.Reply.error(404, "no such user");
            }
            JsonObject body = new JsonObject();
            body.add("user", user);
            return ApiStubServer.Reply.ok(body);
        });

        // ImChatNumberHandler: replies left today (-1: no limit), the daily limits and the follow state.
        server.route("GET", "forum/chat/number", request -> Endpoints.signedIn(state, request, account -> {
            int uid = Integer.parseInt(request.query.getOrDefault("chat_uid", "0"));
            boolean following = account.follows.contains(uid);
            int number = -1;
            if (state.advisor(uid) != null) {
                long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                int sent = LocalIm.get().sentSince(account.nimAccid, "u" + uid, today);
                number = Math.max(0, (following ? FOLLOW_LIMIT : NO_FOLLOW_LIMIT) - sent);
            }
            JsonObject body = new JsonObject();
            body.addProperty("number", number);
            body.addProperty("follow_number", FOLLOW_LIMIT);
            body.addProperty("no_follow_number", NO_FOLLOW_LIMIT);
            body.addProperty("is_follow", following ? 1 : 0);
            body.addProperty("is_limit", number == 0 ? 1 : 0);
            body.addProperty("recharge_tips", account.recharges == 0 ? RECHARGE_TIP : "");
            return body;
        }));

        // BlockUserCallback: the server keeps the block; the app then blacklists the peer in IM.
        server.route("POST", "qiyi/chat/user/limit", request -> Endpoints.signedIn(state, request, account -> {
            String accid = request.json().get("to_accid").getAsString();
            if (user(state, accid) == null) {
                return status(1, "no such user");
            }
            account.blocked.add(accid);
            return status(0, "");
        }));

        // MenuClickListener (unblock): the block ends here and on the IM server's blacklist.
        server.route("POST", "qiyi/chat/user/limit/delete", request -> Endpoints.signedIn(state, request, account -> {
            String accid = request.json().get("to_accid").getAsString();
            if (!account.blocked.remove(accid)) {
                return status(1, "not blocked");
            }
            LocalIm.get().unblacklist(account.nimAccid, accid);
            return status(0, "");
        }));

        // AbuseReportListener: a report with its text; the reported user is blocked as well.
        server.route("POST", "forum/abuse/user/{uid}", request -> Endpoints.signedIn(state, request, account -> {
            int uid = Integer.parseInt(request.query.get("uid"));
            JsonElement content = request.json().get("content");
            String text = content == null ? "" : content.getAsString().trim();
            if (text.isEmpty()) {
                return status(1, "Please describe the problem");
            }
            String accid = accid(state, uid);
            if (accid == null) {
                return status(1, "no such user");
            }
            account.reports.add(Map.entry(uid, text));
            account.blocked.add(accid);
            return status(0, "");
        }));

        // The help desk (consult.json): the service chat asks for topic 1, its menu, on opening
        // (pushed over IM once a day), and a menu option (ChatHrefCallback) for that topic, whose
        // answer the service account sends over IM. An unknown topic is answered "fail".
        server.route("GET", "msg-center/consult/msg", request -> Endpoints.signedIn(state, request, account -> {
            String id = request.query.getOrDefault("consult_id", "");
            JsonObject topic = state.consults.has(id) ? state.consults.getAsJsonObject(id) : null;
            JsonObject body = new JsonObject();
            body.addProperty("msg", topic == null ? "fail" : "ok");
            boolean menu = topic != null && topic.has("options");
            if (topic == null || menu && LocalDate.now().equals(account.consultReadOn)
                    || !account.nimAccid.equals(LocalIm.get().account())) {
                return body;
            }
            if (menu) {
                account.consultReadOn = LocalDate.now();
                LocalIm.get().receiveCustom(state.serviceAccid, hrefMenu(state, topic).toString());
            } else {
                LocalIm.get().receiveText(state.serviceAccid, topic.get("answer").getAsString());
            }
            return body;
        }));
    }

    /** A help-desk menu as the href message HrefAttachment reads. */
    private static JsonObject hrefMenu(BackendState state, JsonObject topic) {
        JsonArray options = new JsonArray();
        for (JsonElement id : topic.getAsJsonArray("options")) {
            JsonObject option = new JsonObject();
            option.addProperty("id", id.getAsInt());
            option.add("title", state.consults.getAsJsonObject(id.getAsString()).get("title"));
            options.add(option);
        }
        JsonObject skip = new JsonObject();
        skip.add("content", topic.get("sub_title"));
        JsonObject custom = new JsonObject();
        custom.add("title", topic.get("title"));
        custom.add("sub_title", topic.get("sub_title"));
        custom.add("options", options);
        custom.add("sub_title_skip", skip);
        JsonObject href = new JsonObject();
        href.addProperty("type", "href");
        href.add("custom_msg", custom);
        return href;
    }

    /** Both status fields the callers read: "status" and the text as "message" and "msg". */
    private static JsonObject status(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        body.addProperty("msg", message);
        return body;
    }

    /** The IM accid of a uid: the service or expert account, an advisor or an account; null if none. */
    private static String accid(BackendState state, int uid) {
        if (uid == SERVICE_UID) {
            return state.serviceAccid;
        }
        if (uid == EXPERT_UID) {
            return state.expertAccid;
        }
        return user(state, "u" + uid) == null ? null : "u" + uid;
    }

    /** The profile behind an IM accid, or null when no one has it. */
    static JsonObject user(BackendState state, String accid) {
        return user(state, accid, null);
    }

    /** The same, an advisor's call link carrying the free time of the account asking (caller), if any. */
    static JsonObject user(BackendState state, String accid, BackendState.Account caller) {
        JsonObject user = new JsonObject();
        if (accid.equals(state.serviceAccid) || accid.equals(state.expertAccid)) {
            boolean service = accid.equals(state.serviceAccid);
            user.addProperty("id", service ? SERVICE_UID : EXPERT_UID);
            user.addProperty("status", 1);
            user.addProperty("avatar", "");
            user.addProperty("nickname", service ? "Customer service" : "Expert recommendations");
            return user;
        }
        int uid;
        try {
            uid = accid.startsWith("u") ? Integer.parseInt(accid.substring(1)) : -1;
        } catch (NumberFormatException e) {
            return null;
        }
        JsonObject advisor = state.advisor(uid);
        if (advisor != null) {
            boolean online = advisor.get("online").getAsBoolean();
            user.addProperty("id", uid);
            user.addProperty("status", online ? 1 : 0);
            user.addProperty("avatar", "");
            user.add("nickname", advisor.get("nickname"));
            user.addProperty("is_busy", 0);
            user.addProperty("chat_switch", online ? 1 : 0);
            user.addProperty("uri", Endpoints.advisorCard(advisor, caller == null ? 0 : caller.freeSeconds / 60).get("chat_uri").getAsString());
            JsonObject chat = new JsonObject();
            chat.addProperty("status", online ? 1 : 0);
            chat.addProperty("price", advisor.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(100)).intValue());
            chat.add("tags", advisor.get("skills").deepCopy());
            JsonObject identities = new JsonObject();
            identities.add("chat", chat);
            user.add("identities", identities);
            return user;
        }
        synchronized (state) {
            for (BackendState.Account account : state.accountsByToken.values()) {
                if (account.uid == uid) {
                    user.addProperty("id", uid);
                    user.addProperty("status", 1);
                    user.addProperty("avatar", account.avatar);
                    user.addProperty("nickname", account.nickname);
                    return user;
                }
            }
        }
        return null;
    }
}
