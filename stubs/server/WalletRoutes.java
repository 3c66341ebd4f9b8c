package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * Stand-in for the app's backend: the wallet and payments (WalletActivity and
 * FailRechargeListActivity): the pay types, the diamond packages and notes of each (wallet.json
 * beside this file), Google Play purchases verified and credited once per purchase token
 * (payment/google_iap_notify), orders for the other pay types, whose pay page opens in the in-app browser
 * (store/wallet/recharge), the first-recharge IM notice and the advisors shown after a recharge.
 * Orders are kept in BackendState.orders (Google purchases under
 * "google:" + purchase token, pay-page orders under their id).
 */
public final class WalletRoutes {
    /** Pay types, diamond packages by pay type, and notes (wallet.json). */
    public static final JsonObject CATALOGUE = BackendState.load("wallet.json").getAsJsonObject();
    private static final int GOOGLE = 1;
    /** The IM account the backend's silent events come from. */
    private static final String NOTICE_ACCID = "system";

    private WalletRoutes() {
    }

    static void register(ApiStubServer server) {
        BackendState state = server.state;

        // PayTypeRequestCallback reads "items"; a pay type with a region is offered only there.
        server.route("GET", "payment/availablePayTypes", request -> Endpoints.signedIn(state, request, account -> {
            String region = request.query.getOrDefault("region", "");
            JsonArray items = new JsonArray();
            for (JsonElement type : CATALOGUE.getAsJsonArray("pay_types")) {
                String only = type.getAsJsonObject().get("region").getAsString();
                if (only.isEmpty() || only.equalsIgnoreCase(region)) {
                    items.add(type);
                }
            }
            JsonObject body = new JsonObject();
            body.add("items", items);
            return body;
        }));

        // WalletActivity.fetchDiamondList reads "items"; the first-recharge package is not listed.
        server.route("GET", "payment/diamonds", request -> Endpoints.signedIn(state, request, account -> {
            JsonArray items = new JsonArray();
            JsonArray packages = CATALOGUE.getAsJsonObject("diamonds").getAsJsonArray(request.query.getOrDefault("pay_type", ""));
            if (packages != null) {
                for (JsonElement item : packages) {
                    if (!item.getAsJsonObject().has("first_only")) {
                        items.add(item);
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.add("items", items);
            return body;
        }));

        // WalletActivity.fetchNote: "note" (HTML); a pay type without a note is a 404.
        server.route("GET", "payment/rechargeNote/{payTypeId}", request -> {
            JsonElement note = CATALOGUE.getAsJsonObject("notes").get(request.query.getOrDefault("payTypeId", ""));
            if (note == null) {
                return ApiStubServer.Reply.error(404, "no note for this pay type");
            }
            JsonObject body = new JsonObject();
            body.add("note", note);
            return ApiStubServer.Reply.ok(body);
        });

        // Click tracking (WalletActivity.submitRecord): nothing to answer.
        server.route("GET", "payment/recharge_action_record", request -> Endpoints.signedIn(state, request, account -> new JsonObject()));

        // GooglePayManager.verifyPurchase: {purchase: Play's purchase JSON, r}. A known Google
        // product credits its diamonds once per purchase token; the same token again is answered
        // "success" without a second credit. "result" other than "success" keeps it on the phone.
        server.route("POST", "payment/google_iap_notify", request -> Endpoints.signedIn(state, request, account -> {
            JsonObject json = request.json();
            JsonObject purchase = json.has("purchase") && json.get("purchase").isJsonObject()
                    ? json.getAsJsonObject("purchase") : new JsonObject();
            String token = text(purchase, "purchaseToken", text(purchase, "token", ""));
            JsonObject body = new JsonObject();
            JsonObject known = state.orders.get("google:" + token);
            if (known != null) {
                body.addProperty("result", known.get("uid").getAsInt() == account.uid ? "success" : "fail");
                return body;
            }
            JsonObject item = item(GOOGLE, text(purchase, "productId", ""));
            if (token.isEmpty() || item == null || purchase.has("purchaseState") && purchase.get("purchaseState").getAsInt() != 0) {
                body.addProperty("result", "fail");
                body.addProperty("msg", token.isEmpty() || item == null ? "unknown purchase" : "purchase not paid");
                return body;
            }
            if (item.has("first_only") && account.recharges > 0) {
                body.addProperty("result", "fail");
                body.addProperty("msg", "the first-recharge offer is used");
                return body;
            }
            JsonObject order = order(account, item, GOOGLE, json.has("r") ? json.get("r").getAsString() : "");
            order.addProperty("token", token);
            order.addProperty("google_order_id", text(purchase, "orderId", ""));
            state.orders.put("google:" + token, order);
            credit(account, order);
            if (account.recharges == 1) {
                firstRechargeNotice(state, order);
            }
            body.addProperty("result", "success");
            body.addProperty("diamond", order.get("num").getAsInt());
            return body;
        }));

        // WalletActivity.submitRecharge (RechargeBody): "amount" names the package (its product id,
        // or its price); the answer's "url" is the order's pay page, opened in WebBrowserActivity.
        server.route("POST", "store/wallet/recharge", request -> {
            BackendState.Account account = state.byToken(request.header("OI-AUTH"));
            if (account == null) {
                return ApiStubServer.Reply.error(406, "login required");
            }
            JsonObject json = request.json();
            int payType = json.has("payType") ? json.get("payType").getAsInt() : 0;
            JsonObject item = payType == GOOGLE ? null : item(payType, text(json, "amount", ""));
            if (item == null) {
                return ApiStubServer.Reply.error(400, "no such package for this pay type");
            }
            synchronized (state) {
                JsonObject order = order(account, item, payType, text(json, "r", ""));
                order.addProperty("region", text(json, "region", ""));
                order.addProperty("paid", false);
                state.orders.put(order.get("id").getAsString(), order);
                JsonObject body = new JsonObject();
                body.addProperty("id", order.get("id").getAsString());
                body.addProperty("url", server.baseUrl() + "payment/page/" + order.get("id").getAsString());
                return ApiStubServer.Reply.ok(body);
            }
        });

        // RechargeSuccessActivity: the advisors free to chat now (online ones), as RecommendResp items.
        server.route("GET", "qiyi/chat/idle/recommend_list", request -> {
            BackendState.Account caller = state.byToken(request.header("OI-AUTH"));
            JsonArray items = new JsonArray();
            for (JsonElement element : state.advisors) {
                JsonObject advisor = element.getAsJsonObject();
                if (!advisor.get("online").getAsBoolean()) {
                    continue;
                }
                JsonObject card = Endpoints.advisorCard(advisor, caller == null ? 0 : caller.freeSeconds / 60);
                JsonObject item = new JsonObject();
                item.addProperty("user_id", advisor.get("uid").getAsInt());
                item.add("nickname", advisor.get("nickname"));
                item.addProperty("avatar", "");
                item.add("signature", advisor.get("title"));
                // In hundredths of a coin per minute; on_line 0 is online.
                item.addProperty("price", advisor.get("price").getAsBigDecimal().movePointRight(2));
                item.add("skills", advisor.get("skills").deepCopy());
                item.add("good_evaluate_count", advisor.get("good_evaluate_count"));
                item.addProperty("on_line", 0);
                item.addProperty("chat_time", 0);
                item.addProperty("is_follow", 0);
                item.add("uri", card.get("uri"));
                item.add("voice_uri", card.get("chat_uri"));
                item.addProperty("im_uri", "");
                items.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("items", items);
            return ApiStubServer.Reply.ok(body);
        });

        // The pay page of an order (the "url" above, opened in the in-app browser): the order as it stands.
        server.route("GET", "payment/page/{id}", request -> {
            synchronized (state) {
                JsonObject order = state.orders.get(request.query.getOrDefault("id", ""));
                return order == null || !order.has("paid") ? ApiStubServer.Reply.error(404, "no such order") : ApiStubServer.Reply.ok(order);
            }
        });
    }

    /** The package of this pay type whose product id (or price) is `key`, or null. */
    static JsonObject item(int payType, String key) {
        JsonArray packages = CATALOGUE.getAsJsonObject("diamonds").getAsJsonArray(String.valueOf(payType));
        if (packages == null) {
            return null;
        }
        for (JsonElement element : packages) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("product_id").getAsString().equals(key)) {
                return item;
            }
        }
        for (JsonElement element : packages) {
            JsonObject item = element.getAsJsonObject();
            try {
                if (!key.isEmpty() && item.get("price").getAsBigDecimal().compareTo(new BigDecimal(key)) == 0) {
                    return item;
                }
            } catch (NumberFormatException notAPrice) {
                return null;
            }
        }
        return null;
    }

    /** The Play price list: the Google packages' prices as Play shows them (e.g. "$0.99"), by product id. */
    public static String playPrice(String productId) {
        JsonObject item = item(GOOGLE, productId);
        if (item == null) {
            return null;
        }
        String[] symbols = {"$", "MXN$", "CLP$", "S/", "COP$"};
        return symbols[item.get("currency").getAsInt()] + item.get("price").getAsBigDecimal().setScale(2).toPlainString();
    }

    private static JsonObject order(BackendState.Account account, JsonObject item, int payType, String source) {
        JsonObject order = new JsonObject();
        order.addProperty("id", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        order.addProperty("uid", account.uid);
        order.addProperty("pay_type", payType);
        order.addProperty("product_id", item.get("product_id").getAsString());
        order.addProperty("num", item.get("num").getAsInt());
        order.addProperty("price", item.get("price").getAsString());
        order.addProperty("r", source);
        order.addProperty("time", System.currentTimeMillis() / 1000);
        return order;
    }

    /**
     * The backend's notice after an account's first recharge: an IM silent message (type "silent",
     * event alias "first_recharge_event") from the backend's own IM account (not the help desk's),
     * through the IM stand-in.
     */
    private static void firstRechargeNotice(BackendState state, JsonObject order) {
        JsonObject event = new JsonObject();
        event.addProperty("alias", "first_recharge_event");
        event.addProperty("currency", "USD");
        event.addProperty("value", order.get("price").getAsString());
        JsonObject attachment = new JsonObject();
        attachment.addProperty("type", "silent");
        attachment.add("event", event);
        com.netease.nimlib.session.LocalIm.get().receiveCustom(NOTICE_ACCID, attachment.toString());
    }

    /** Adds the order's diamonds to the balance; it counts as one more recharge. */
    private static void credit(BackendState.Account account, JsonObject order) {
        account.balance = account.balance.add(BigDecimal.valueOf(order.get("num").getAsInt()));
        account.recharges++;
    }

    private static String text(JsonObject json, String name, String otherwise) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : otherwise;
    }
}
