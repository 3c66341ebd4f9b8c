package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend: paid voice calls to advisors (VoiceActivity). A call is set up
 * (qiyi/chat/connect: a channel and its RTC tokens, refused when the advisor is offline or the
 * balance buys no minute), marked connected once the caller is in the channel
 * (qiyi/chat/{channel}/connected), polled for the time the balance still buys
 * (qiyi/chat/{channel}/balance/status) and ended (disconnect after a connection, unconnected before
 * one). The call is charged by the started minute at the advisor's price per minute, free chat time
 * first, then the balance; a started minute is charged when it starts. The peer's IM accid for the
 * call's chat button (forum/netease/info). When the caller is in the channel, the backend's call
 * monitor joins it (in the RTC stand-in), as the backend does to watch the call it bills.
 */
public final class CallRoutes {
    /** The RTC uid of the backend's call monitor. */
    public static final int MONITOR_UID = 9999;
    /** Seconds between the app's status re-polls after a failed poll (VoicePrepareEntity.wallet_time). */
    static final int POLL_INTERVAL = 5;

    /** One call, by its channel. */
    public static final class Call {
        public final String channel;
        public final int callerUid;
        public final int advisorUid;
        /** Price per minute, in balance units. */
        public final BigDecimal price;
        /** When the call was marked connected (0 before), in ms; moving it back lets a test age the call. */
        public long connectedAt;
        /** Minutes charged so far, and what they cost from the balance. */
        public int minutesCharged;
        public BigDecimal charged = BigDecimal.ZERO;
        /** "" while the call runs; then "disconnect" or "unconnected" with the app's reason and error_code. */
        public String ended = "";

        Call(String channel, int callerUid, int advisorUid, BigDecimal price) {
            this.channel = channel;
            this.callerUid = callerUid;
            this.advisorUid = advisorUid;
            this.price = price;
        }
    }

    /** The calls of every server of this process, by channel, oldest first. */
    public static final Map<String, Call> calls = new LinkedHashMap<>();
    private static int nextChannel = 1;

    private CallRoutes() {
    }

    static void register(ApiStubServer server) {
        BackendState state = server.state;

        // VoiceAccidCallback, VoiceGoToChatActivity: the IM accid of a uid ("u" + uid).
        server.route("GET", "forum/netease/info", request -> {
            String uid = request.query.getOrDefault("user_id", "");
            if (uid.isEmpty() || ChatRoutes.user(state, "u" + uid) == null) {
                return ApiStubServer.Reply.error(404, "no such user");
            }
            JsonObject body = new JsonObject();
            body.addProperty("accid", "u" + uid);
            return ApiStubServer.Reply.ok(body);
        });

        // VoiceCallPrepareCallback: ConnectBody(user_id = the advisor, status = 1 when the app found
        // the advisor online in RTM, r). Status 0 gives the channel and tokens, 2 offline, 3 a
        // recharge is needed, 1 no such advisor.
        server.route("POST", "qiyi/chat/connect", request -> Endpoints.signedIn(state, request, account -> {
            JsonObject in = request.json();
            int advisorUid = parseInt(in.has("user_id") ? in.get("user_id").getAsString() : "");
            JsonObject advisor = state.advisor(advisorUid);
            JsonObject body = new JsonObject();
            body.addProperty("wallet_time", POLL_INTERVAL);
            if (advisor == null) {
                return status(body, 1, "No such advisor");
            }
            boolean online = "1".equals(in.has("status") ? in.get("status").getAsString() : "")
                    && advisor.get("online").getAsBoolean();
            if (!online) {
                return status(body, 2, advisor.get("nickname").getAsString() + " is not available right now");
            }
            BigDecimal price = advisor.get("price").getAsBigDecimal();
            if (account.freeSeconds <= 0 && account.balance.compareTo(price) < 0) {
                return status(body, 3, "Recharge to call " + advisor.get("nickname").getAsString());
            }
            Call call;
            synchronized (calls) {
                call = new Call("call" + nextChannel++ + "_" + account.uid + "_" + advisorUid, account.uid, advisorUid, price);
                calls.put(call.channel, call);
            }
            body.addProperty("channel", call.channel);
            body.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            body.addProperty("ToToken", UUID.randomUUID().toString().replace("-", ""));
            body.addProperty("user_consumption_level", Math.min(5, account.recharges));
            body.addProperty("all_consumption_img", "");
            return status(body, 0, "");
        }));

        // VoiceConnectCallback: the caller is in the channel; the first minute starts. Status 0
        // (the app then polls), 3 when the call already ended, 4 when nothing pays the minute.
        server.route("POST", "qiyi/chat/{channel}/connected", request -> Endpoints.signedIn(state, request, account -> {
            Call call = call(request, account);
            JsonObject body = new JsonObject();
            if (call == null || !call.ended.isEmpty()) {
                return status(body, 3, "");
            }
            boolean first = call.connectedAt == 0;
            if (first) {
                call.connectedAt = System.currentTimeMillis();
            }
            if (!charge(account, call)) {
                return status(body, 4, "Your balance has run out");
            }
            if (first) {
                io.agora.rtc.RtcEngine.remoteUserJoined(call.channel, MONITOR_UID);
            }
            body.addProperty("time", secondsLeft(account, call));
            return status(body, 0, "");
        }));

        // The app's balance poll: the started minutes are charged, "time" is what the free time and
        // balance still buy. Status 4 ends the call (nothing left), 1 and 2 warn at one and three
        // minutes left, 3 when the call is over.
        server.route("GET", "qiyi/chat/{channel}/balance/status", request -> Endpoints.signedIn(state, request, account -> {
            Call call = call(request, account);
            JsonObject body = new JsonObject();
            if (call == null || !call.ended.isEmpty() || call.connectedAt == 0) {
                body.addProperty("time", 0);
                return status(body, 3, "");
            }
            boolean paid = charge(account, call);
            int left = secondsLeft(account, call);
            body.addProperty("time", left);
            body.addProperty("balance", account.balance.toPlainString());
            return status(body, !paid || left <= 0 ? 4 : left <= 60 ? 1 : left <= 180 ? 2 : 0, "");
        }));

        // Hang-up of a connected call (UnconnectedBody code, type): the minutes started so far are
        // charged and the call ends.
        server.route("POST", "qiyi/chat/{channel}/disconnect", request -> Endpoints.signedIn(state, request, account -> {
            Call call = call(request, account);
            JsonObject body = new JsonObject();
            if (call == null || !call.ended.isEmpty()) {
                return status(body, 1, "No such call");
            }
            if (call.connectedAt != 0) {
                charge(account, call);
            }
            call.ended = "disconnect " + describe(request.json());
            body.addProperty("minutes", call.minutesCharged);
            body.addProperty("balance", account.balance.toPlainString());
            return status(body, 0, "");
        }));

        // Cancel, refuse, timeout or failure before the call connected: nothing is charged.
        server.route("POST", "qiyi/chat/{channel}/unconnected", request -> Endpoints.signedIn(state, request, account -> {
            Call call = call(request, account);
            JsonObject body = new JsonObject();
            if (call == null || !call.ended.isEmpty()) {
                return status(body, 1, "No such call");
            }
            call.ended = "unconnected " + describe(request.json());
            return status(body, 0, "");
        }));
    }

    /** The call on the request's channel that this account makes, or null. */
    private static Call call(ApiStubServer.Request request, BackendState.Account account) {
        synchronized (calls) {
            Call call = calls.get(request.query.getOrDefault("channel", ""));
            return call != null && call.callerUid == account.uid ? call : null;
        }
    }

    /**
     * Charges the minutes started since the call connected and not yet charged, from the free
     * time first, then the balance. False when one could not be paid.
     */
    private static boolean charge(BackendState.Account account, Call call) {
        long seconds = Math.max(0, (System.currentTimeMillis() - call.connectedAt) / 1000);
        int started = (int) (seconds / 60) + 1;
        while (call.minutesCharged < started) {
            if (account.freeSeconds >= 60) {
                account.freeSeconds -= 60;
            } else if (account.balance.compareTo(call.price) >= 0) {
                account.balance = account.balance.subtract(call.price);
                call.charged = call.charged.add(call.price);
            } else {
                return false;
            }
            call.minutesCharged++;
        }
        return true;
    }

    /** Seconds the paid minutes, the free time and the balance still cover. */
    private static int secondsLeft(BackendState.Account account, Call call) {
        long seconds = (System.currentTimeMillis() - call.connectedAt) / 1000;
        int inPaidMinutes = (int) Math.max(0, call.minutesCharged * 60L - seconds);
        int buys = account.balance.divide(call.price, 0, RoundingMode.FLOOR).intValue();
        return inPaidMinutes + account.freeSeconds / 60 * 60 + buys * 60;
    }

    private static String describe(JsonObject body) {
        return (body.has("reason") ? body.get("reason").getAsString() : "") + " "
                + (body.has("error_code") ? body.get("error_code").getAsString() : "");
    }

    private static JsonObject status(JsonObject body, int status, String msg) {
        body.addProperty("status", status);
        body.addProperty("msg", msg);
        return body;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
