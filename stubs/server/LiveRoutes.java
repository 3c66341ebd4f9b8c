package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for the app's backend: live rooms. Each live advisor of advisors.json has a
 * room whose channel is "live" + uid; its link (liveUri) is what the Home live card opens, and its
 * broadcaster is in that RTC channel sending video (the RTC stand-in reports it to a viewer who joins). The
 * room keeps its viewers (live_in / live_out), its mic queue (qiyi/queue/*; a viewer joins it by
 * connect and is charged by the started minute on leaving the mic), its muted and blocked viewers
 * (ask/live/user/limit) and the notes left after a talk (qiyi/chat/{channel}/mark); the
 * gift sheet lists live_gifts.json and an order is paid from the balance the account holds (once
 * it has recharged at least once), or, when that is short, becomes a pay order (BackendState.orders under "gift:" + id) whose pay
 * dialog the app opens.
 */
public final class LiveRoutes {
    /** The gifts the sheet offers (live_gifts.json beside this file). */
    public static final JsonArray GIFTS = BackendState.load("live_gifts.json").getAsJsonArray();

    /** One advisor's room. */
    public static final class Room {
        public final int hostUid;
        public final String channel;
        /** The uids watching now, in the order they came in. */
        public final Set<Integer> viewers = new LinkedHashSet<>();
        /** The uids waiting for the mic, head first. */
        public final List<Integer> queue = new ArrayList<>();
        /** Viewers this room has muted (is_ban 1 on entering). */
        public final Set<Integer> muted = new LinkedHashSet<>();
        /** Viewers this room has blocked (refused on entering). */
        public final Set<Integer> blocked = new LinkedHashSet<>();
        /** When each viewer on the mic connected (ms), by uid; moving it back lets a test age the talk. */
        public final Map<Integer, Long> onMic = new java.util.HashMap<>();
        /** Notes left after a talk on the mic: uid and text. */
        public final List<Map.Entry<Integer, String>> marks = new ArrayList<>();

        Room(int hostUid) {
            this.hostUid = hostUid;
            this.channel = channelOf(hostUid);
        }
    }

    private static final Map<ApiStubServer, Map<String, Room>> ROOMS = new WeakHashMap<>();

    private LiveRoutes() {
    }

    public static String channelOf(int hostUid) {
        return "live" + hostUid;
    }

    /** The room on this channel of a live advisor, or null. */
    public static synchronized Room room(ApiStubServer server, String channel) {
        Map<String, Room> rooms = ROOMS.computeIfAbsent(server, s -> new java.util.HashMap<>());
        Room room = rooms.get(channel);
        if (room == null && channel != null && channel.startsWith("live")) {
            try {
                JsonObject advisor = server.state.advisor(Integer.parseInt(channel.substring(4)));
                if (advisor != null && advisor.get("live").getAsBoolean()) {
                    room = new Room(advisor.get("uid").getAsInt());
                    rooms.put(channel, room);
                    // The broadcaster is on the air: in the room's RTC channel, sending video.
                    io.agora.rtc.RtcEngine.remoteUserJoined(room.channel, room.hostUid);
                    io.agora.rtc.RtcEngine.remoteVideoStarted(room.channel, room.hostUid);
                }
            } catch (NumberFormatException ignored) {
                // not a room channel
            }
        }
        return room;
    }

    /** The Home card's live link: LiveRoomActivity reads its "intent" (audience role 2, video mode 1). */
    static String liveUri(JsonObject advisor) {
        int uid = advisor.get("uid").getAsInt();
        JsonObject intent = new JsonObject();
        intent.addProperty("channel", channelOf(uid));
        intent.addProperty("token", "");
        intent.addProperty("role", 2);
        intent.addProperty("broadcasterUid", uid);
        intent.addProperty("liveMode", 1);
        intent.addProperty("channelNotice", advisor.get("nickname").getAsString() + " is live: " + advisor.get("title").getAsString());
        intent.addProperty("channelViewerNotice", "");
        intent.addProperty("r", "homelive");
        return "salviaplus://live?intent=" + Endpoints.encode(intent.toString());
    }

    static void register(ApiStubServer server) {
        BackendState state = server.state;

        // LiveUserInfoCallback / LiveFollowInfoCallback (LiveUserResp): the signed-in user or the room's advisor.
        server.route("GET", "qiyi/live/user/profile", request -> Endpoints.signedIn(state, request, account -> {
            int uid = Integer.parseInt(request.query.getOrDefault("uid", "0"));
            Room room = room(server, request.query.getOrDefault("channel", ""));
            JsonObject body = new JsonObject();
            JsonObject advisor = state.advisor(uid);
            body.addProperty("uid", uid);
            body.addProperty("share_url", room == null ? "" : liveUri(state.advisor(room.hostUid)));
            if (advisor != null) {
                body.add("nickname", advisor.get("nickname"));
                body.addProperty("avatar", "");
                body.add("sign", advisor.get("title"));
                body.addProperty("isFollow", account.follows.contains(uid));
                body.addProperty("followerCnt", advisor.get("viewers").getAsInt());
                body.addProperty("chat_type", 0);
            } else {
                BackendState.Account user = uid == account.uid ? account : null;
                body.addProperty("nickname", user == null ? "" : user.nickname);
                body.addProperty("avatar", user == null ? "" : user.avatar);
                body.addProperty("isFollow", false);
                body.addProperty("is_ban", room != null && room.muted.contains(uid) ? 1 : 0);
                body.addProperty("chat_type", 0);
            }
            return body;
        }));

        // LiveJoinCallback: status "0" with the room's RTC channel and token; the viewer is recorded.
        server.route("POST", "qiyi/live/{channel}/live_in", request -> Endpoints.signedIn(state, request, account -> {
            Room room = room(server, request.query.get("channel"));
            if (room == null) {
                return refused(1, "The live has ended");
            }
            if (room.blocked.contains(account.uid)) {
                return refused(2, "You can't enter this room");
            }
            JsonObject body = new JsonObject();
            room.viewers.add(account.uid);
            body.addProperty("status", 0);
            body.addProperty("msg", "");
            body.addProperty("watch_number", room.viewers.size());
            // the price of a minute on the mic, in hundredths (the room shows it divided by 100)
            body.addProperty("price", price(state, room).movePointRight(2));
            body.addProperty("is_ban", room.muted.contains(account.uid) ? 1 : 0);
            body.addProperty("channel", room.channel);
            body.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            return body;
        }));

        server.route("POST", "qiyi/live/{channel}/live_out", request -> Endpoints.signedIn(state, request, account -> {
            Room room = room(server, request.query.get("channel"));
            if (room != null) {
                room.viewers.remove(account.uid);
                leaveMic(state, room, account);
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", 0);
            return body;
        }));

        // LiveRoomJoinCallback (LiveQiangEntity): a viewer asks to talk with the broadcaster, paid by
        // the started minute at the advisor's price (free time first, then the balance), charged
        // when the viewer leaves the mic. Status 7 when they buy no minute (the app's price dialog);
        // else 0 with the mic channel and the seconds they buy, and the viewer joins the mic queue.
        server.route("POST", "qiyi/live/{channel}/connect", request -> Endpoints.signedIn(state, request, account -> {
            Room room = room(server, request.query.get("channel"));
            if (room == null) {
                return refused(1, "The live has ended");
            }
            JsonObject body = new JsonObject();
            BigDecimal price = price(state, room);
            int minutes = account.freeSeconds / 60 + account.balance.divide(price, 0, java.math.RoundingMode.FLOOR).intValue();
            body.addProperty("price", price.movePointRight(2));
            body.addProperty("time", minutes * 60);
            body.addProperty("status", minutes == 0 ? 7 : 0);
            body.addProperty("msg", minutes == 0 ? "Not enough coins" : "");
            if (minutes > 0) {
                if (!room.queue.contains(account.uid)) {
                    room.queue.add(account.uid);
                }
                room.onMic.putIfAbsent(account.uid, System.currentTimeMillis());
                body.addProperty("channel", room.channel + "_mic" + account.uid);
            }
            return body;
        }));

        // The profile card's mute (type 1) and block (type 2) of a room's admin (LimitBody uid,
        // type; DELETE lifts it), in the rooms the caller watches: a muted viewer enters with
        // is_ban 1, a blocked one is refused.
        server.route("POST", "ask/live/user/limit", request -> Endpoints.signedIn(state, request, account ->
                limit(server, account, request.json().get("uid").getAsInt(), request.json().get("type").getAsInt(), true)));
        server.route("DELETE", "ask/live/user/limit", request -> Endpoints.signedIn(state, request, account ->
                limit(server, account, Integer.parseInt(request.query.getOrDefault("uid", "0")),
                        Integer.parseInt(request.query.getOrDefault("type", "0")), false)));

        // LiveFilterCallback reads filter_content: runs of 6+ digits (phone numbers) are masked.
        server.route("POST", "qiyi/live/filter_message", request -> Endpoints.signedIn(state, request, account -> {
            String content = request.json().get("content").getAsString();
            JsonObject body = new JsonObject();
            body.addProperty("filter_content", "image".equals(request.json().get("type").getAsString())
                    ? content : content.trim().replaceAll("\\d{6,}", "***"));
            return body;
        }));

        // The mic queue: head first; "type" 1 joins it, 0 leaves it.
        server.route("GET", "qiyi/queue/list", request -> Endpoints.signedIn(state, request, account -> {
            Room room = room(server, request.query.getOrDefault("channel", ""));
            JsonArray items = new JsonArray();
            if (room != null) {
                for (int uid : room.queue) {
                    BackendState.Account user = uid == account.uid ? account : null;
                    JsonObject item = new JsonObject();
                    item.addProperty("uid", uid);
                    item.addProperty("avatar", user == null ? "" : user.avatar);
                    items.add(item);
                }
            }
            JsonObject body = new JsonObject();
            body.add("items", items);
            return body;
        }));

        server.route("POST", "qiyi/queue/update", request -> Endpoints.signedIn(state, request, account -> {
            Room room = room(server, request.json().get("channel").getAsString());
            JsonObject body = new JsonObject();
            // leaving the mic after a talk, "data" asks for a note to the broadcaster
            body.addProperty("data", room != null && room.onMic.containsKey(account.uid)
                    ? "How was your talk with " + state.advisor(room.hostUid).get("nickname").getAsString() + "? Leave a note." : "");
            if (room != null) {
                leaveMic(state, room, account);
                if (request.json().get("type").getAsInt() == 1) {
                    room.queue.add(account.uid);
                }
                body.addProperty("position", room.queue.indexOf(account.uid) + 1);
            }
            body.addProperty("status", room == null ? 1 : 0);
            return body;
        }));

        // The note left after a talk on the mic (LiveMarkBody: content, type).
        server.route("POST", "qiyi/chat/{channel}/mark", request -> Endpoints.signedIn(state, request, account -> {
            Room room = room(server, request.query.get("channel"));
            if (room != null) {
                room.marks.add(Map.entry(account.uid, request.json().get("content").getAsString()));
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", room == null ? 1 : 0);
            return body;
        }));

        // LiveGiftBottomActivity (ListPresenter reads "items" as LiveGiftBean) and the account's balance.
        server.route("GET", "ask/live/gift/list", request -> Endpoints.signedIn(state, request, account -> {
            JsonObject body = new JsonObject();
            body.add("items", GIFTS.deepCopy());
            body.addProperty("balance", account.balance);
            return body;
        }));

        // Paid from the balance: order_id 0. Short balance: a pay order whose id and total_price open the pay dialog.
        server.route("POST", "ask/live/gift/order", request -> Endpoints.signedIn(state, request, account -> {
            JsonObject order = request.json();
            JsonObject gift = null;
            for (JsonElement element : GIFTS) {
                if (element.getAsJsonObject().get("id").getAsInt() == order.get("gift_id").getAsInt()) {
                    gift = element.getAsJsonObject();
                }
            }
            int count = order.get("gift_count").getAsInt();
            if (gift == null || count <= 0) {
                return refused(1, "This gift is not available");
            }
            JsonObject body = new JsonObject();
            BigDecimal total = gift.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(count));
            body.addProperty("status", 0);
            body.addProperty("total_price", total);
            if (account.balance.compareTo(total) >= 0) {
                // An account that never recharged has no gift allowance from its balance (the app
                // shows its daily-limit note); nothing is charged.
                if (account.recharges > 0) {
                    account.balance = account.balance.subtract(total);
                }
                body.addProperty("order_id", 0);
            } else {
                int id = state.orders.size() + 1;
                JsonObject pending = order.deepCopy();
                pending.addProperty("uid", account.uid);
                pending.addProperty("total_price", total);
                pending.addProperty("paid", false);
                state.orders.put("gift:" + id, pending);
                body.addProperty("order_id", id);
            }
            body.addProperty("balance", account.balance);
            return body;
        }));
    }

    /** A refusal: the status and the message the app shows. */
    private static JsonObject refused(int status, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("msg", msg);
        return body;
    }

    private static BigDecimal price(BackendState state, Room room) {
        return state.advisor(room.hostUid).get("price").getAsBigDecimal();
    }

    /** The viewer leaves the mic queue; the minutes started on the mic are charged. */
    private static void leaveMic(BackendState state, Room room, BackendState.Account account) {
        room.queue.remove(Integer.valueOf(account.uid));
        Long since = room.onMic.remove(account.uid);
        if (since == null) {
            return;
        }
        for (long minute = 0; minute <= (System.currentTimeMillis() - since) / 60000; minute++) {
            if (account.freeSeconds >= 60) {
                account.freeSeconds -= 60;
            } else {
                account.balance = account.balance.subtract(price(state, room)).max(BigDecimal.ZERO);
            }
        }
    }

    private static synchronized JsonObject limit(ApiStubServer server, BackendState.Account account, int uid, int type, boolean on) {
        JsonObject body = new JsonObject();
        body.addProperty("status", type == 1 || type == 2 ? 0 : 1);
        body.addProperty("msg", type == 1 || type == 2 ? "" : "Unknown restriction");
        for (Room room : ROOMS.getOrDefault(server, Map.of()).values()) {
            Set<Integer> list = type == 1 ? room.muted : type == 2 ? room.blocked : null;
            if (list != null && room.viewers.contains(account.uid)) {
                if (on) {
                    list.add(uid);
                } else {
                    list.remove(uid);
                }
                if (on && type == 2) {
                    room.viewers.remove(uid);
                }
            }
        }
        return body;
    }
}
