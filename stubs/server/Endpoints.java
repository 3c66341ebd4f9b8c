package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** The paths the server stand-in answers, each computed from the request and BackendState. */
final class Endpoints {

    private Endpoints() {
    }

    static void register(ApiStubServer server) {
        BackendState state = server.state;

        // "v" is the build asking; only an older build is told of the release.
        server.route("GET", "version/latest", request -> {
            int asking = Integer.parseInt(request.query.getOrDefault("v", "0"));
            JsonObject body = new JsonObject();
            boolean newer = state.release.has("version_code") && state.release.get("version_code").getAsInt() > asking;
            body.addProperty("version_status", newer ? 1 : 0);
            if (newer) {
                for (Map.Entry<String, JsonElement> field : state.release.entrySet()) {
                    body.add(field.getKey(), field.getValue());
                }
            }
            return ApiStubServer.Reply.ok(body);
        });

        // An unknown campaign is scene 0 with no page.
        server.route("POST", "af/link/event", request -> {
            String value = request.json().has("deep_link_value") ? request.json().get("deep_link_value").getAsString() : "";
            JsonObject campaign = state.campaigns.get(value);
            JsonObject body = new JsonObject();
            body.addProperty("scene", campaign == null ? 0 : campaign.get("scene").getAsInt());
            body.addProperty("scene_uri", campaign == null ? "" : campaign.get("scene_uri").getAsString());
            return ApiStubServer.Reply.ok(body);
        });

        server.route("GET", "forum/auditing/status", request -> {
            JsonObject flags = new JsonObject();
            for (Map.Entry<String, String> flag : state.flags.entrySet()) {
                flags.addProperty(flag.getKey(), flag.getValue());
            }
            return ApiStubServer.Reply.ok(flags);
        });

        // The body's "data" is Base64 of the JSON {udid, appkey[, utm_value]}.
        server.route("POST", "account/device_login", request -> {
            String json = new String(Base64.getDecoder().decode(request.json().get("data").getAsString()),
                    StandardCharsets.UTF_8);
            String udid = JsonParser.parseString(json).getAsJsonObject().get("udid").getAsString();
            if (udid.isEmpty()) {
                return ApiStubServer.Reply.error(400, "udid required");
            }
            Map.Entry<BackendState.Account, Boolean> found = state.deviceAccount(udid);
            return ApiStubServer.Reply.ok(snsInfo(found.getKey(), found.getValue()));
        });

        server.route("GET", "msg-center/token", request -> {
            BackendState.Account account = state.byToken(request.header("OI-AUTH"));
            if (account == null) {
                return ApiStubServer.Reply.error(406, "login required");
            }
            JsonObject body = new JsonObject();
            body.addProperty("accid", account.nimAccid);
            body.addProperty("token", account.nimToken);
            return ApiStubServer.Reply.ok(body);
        });

        // LoginCallback: the IM refused the stored token (302); a new one replaces it.
        server.route("GET", "msg-center/token/update", request -> signedIn(state, request, account -> {
            JsonObject body = new JsonObject();
            body.addProperty("accid", account.nimAccid);
            body.addProperty("token", account.renewNimToken());
            return body;
        }));

        server.route("GET", "msg-center/service_accid", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("accid", state.serviceAccid);
            return ApiStubServer.Reply.ok(body);
        });

        server.route("GET", "msg-center/expert_recommend_accid", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("accid", state.expertAccid);
            return ApiStubServer.Reply.ok(body);
        });

        registerTabs(server);
        SnsLoginRoutes.register(server);
        PhoneRoutes.register(server);
        ProfileRoutes.register(server);
        ChatRoutes.register(server);
        MainShellRoutes.register(server);
        WalletRoutes.register(server);
        DivineRoutes.register(server);
        TarotRoutes.register(server);
        MessageRoutes.register(server);
        LiveRoutes.register(server);
        CallRoutes.register(server);
        RecordRoutes.register(server);
    }

    /** The Home, Divine, Messages and Mine tabs' paths (MainActivity and its fragments). */
    static void registerTabs(ApiStubServer server) {
        BackendState state = server.state;

        // RtmManager.fetchToken: the RTM login token; no appid, so the app keeps its own key.
        // RtmManager.fetchToken: the RTM app id (the client is made with it) and the account's token.
        server.route("POST", "qiyi/chat/login", request -> signedIn(state, request, account -> {
            JsonObject body = new JsonObject();
            body.addProperty("appid", state.rtmAppId);
            body.addProperty("token", account.rtmToken);
            return body;
        }));

        // FirstChargeFetcher: isRecharge counts the recharges (0 = the first-recharge offer stands).
        server.route("POST", "store/wallet/rechargeAbout", request -> signedIn(state, request, account -> {
            JsonObject offer = state.content.getAsJsonObject("activities").getAsJsonObject("first_recharge");
            JsonObject body = new JsonObject();
            body.addProperty("isRecharge", account.recharges);
            body.addProperty("diamonds_tag", offer.get("diamonds_tag").getAsString());
            JsonObject act = new JsonObject();
            act.addProperty("banner", offer.getAsJsonArray("banner").get(0).getAsString());
            act.addProperty("banner_uri", "salviaplus://discount");
            act.addProperty("simplified_banner", offer.getAsJsonArray("banner").get(0).getAsString());
            act.addProperty("image", offer.get("image").getAsString());
            act.addProperty("product_id", offer.get("product_id").getAsString());
            act.addProperty("first_recharge_status", account.recharges == 0 ? 0 : 1);
            act.addProperty("pay_type", offer.get("pay_type").getAsInt());
            act.addProperty("price", offer.get("price").getAsString());
            act.addProperty("currency", offer.get("currency").getAsInt());
            body.add("rechargeAct", act);
            return body;
        }));

        // HomeFragment/QuestionFragment: status 0 shows the account's latest unanswered question.
        server.route("GET", "ask/notAnswerTips", request -> {
            String uid = request.query.getOrDefault("brUid", "");
            BackendState.Question open = null;
            synchronized (state) {
                for (BackendState.Question question : state.questions) {
                    if (String.valueOf(question.uid).equals(uid) && question.replies == 0) {
                        open = question;
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", open == null ? 1 : 0);
            body.addProperty("ask_content", open == null ? "" : open.content);
            body.addProperty("tips", open == null ? "" : "Waiting for an advisor's answer");
            return ApiStubServer.Reply.ok(body);
        });

        // QuestionFragment.loadPosts: newest first, from after the post min_id names.
        server.route("GET", "qiyi/ask/latestList", request -> {
            int limit = Integer.parseInt(request.query.getOrDefault("limit", "10"));
            String after = request.query.getOrDefault("min_id", "");
            JsonArray items = new JsonArray();
            synchronized (state) {
                boolean open = after.isEmpty();
                for (int i = state.questions.size() - 1; i >= 0 && items.size() < limit; i--) {
                    BackendState.Question question = state.questions.get(i);
                    if (open) {
                        JsonObject item = new JsonObject();
                        item.addProperty("postId", String.valueOf(question.id));
                        item.addProperty("category", question.category);
                        item.addProperty("content", question.content);
                        item.addProperty("image", "");
                        item.addProperty("creatTime", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                                .format(java.time.LocalDateTime.ofEpochSecond(question.ts, 0, java.time.ZoneOffset.UTC)));
                        item.addProperty("replyTimes", question.replies);
                        item.addProperty("price", question.price);
                        items.add(item);
                    }
                    open = open || String.valueOf(question.id).equals(after);
                }
            }
            JsonObject body = new JsonObject();
            body.add("items", items);
            return ApiStubServer.Reply.ok(body);
        });

        // BaseSignFragment: "1" once today's card is signed, else "0".
        server.route("GET", "tarot/sign", request -> signedIn(state, request, account -> {
            JsonObject body = new JsonObject();
            body.addProperty("status", LocalDate.now().equals(account.signedOn) ? "1" : "0");
            return body;
        }));

        // MainMessageCallback/NewMessageFragment: the threads; 1000 is the system notices.
        server.route("GET", "msgbox", request -> {
            BackendState.Account account = state.byToken(request.header("OI-AUTH"));
            if (account == null) {
                return ApiStubServer.Reply.error(406, "login required");
            }
            JsonArray threads = new JsonArray();
            synchronized (state) {
                if (!account.notices.isEmpty()) {
                    BackendState.Notice last = account.notices.get(account.notices.size() - 1);
                    int unread = 0;
                    for (BackendState.Notice notice : account.notices) {
                        unread += notice.read ? 0 : 1;
                    }
                    JsonObject thread = new JsonObject();
                    thread.addProperty("thread_id", 1000);
                    thread.addProperty("title", last.title);
                    thread.addProperty("content", last.content);
                    thread.addProperty("unread_cnt", unread);
                    thread.addProperty("ts", last.ts);
                    threads.add(thread);
                }
            }
            return new ApiStubServer.Reply(200, threads);
        });

        // NewMessageFragment and the Home pop-up (HomeActivityWorker): a position's banners (content.json).
        server.route("GET", "banner", request -> {
            JsonElement items = state.content.getAsJsonObject("banners").get(request.query.getOrDefault("position", ""));
            JsonObject body = new JsonObject();
            body.add("items", items == null ? new JsonArray() : items.deepCopy());
            return ApiStubServer.Reply.ok(body);
        });

        // HomeFragment.loadRecommendList: advisor cards (online first), live entries and shortcuts.
        server.route("GET", "qiyi/chat/recommend_list", request -> {
            int type = Integer.parseInt(request.query.getOrDefault("type", "0"));
            int page = Integer.parseInt(request.query.getOrDefault("page", "0"));
            int limit = Integer.parseInt(request.query.getOrDefault("limit", "10"));
            JsonArray models = state.content.getAsJsonArray("models");
            String skill = "";
            for (JsonElement model : models) {
                if (model.getAsJsonObject().get("type").getAsInt() == type) {
                    skill = model.getAsJsonObject().get("skill").getAsString();
                }
            }
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonElement advisor : state.advisors) {
                JsonObject a = advisor.getAsJsonObject();
                if (skill.isEmpty() || a.getAsJsonArray("skills").contains(new com.google.gson.JsonPrimitive(skill))) {
                    chosen.add(a);
                }
            }
            chosen.sort((x, y) -> Boolean.compare(y.get("online").getAsBoolean(), x.get("online").getAsBoolean()));
            JsonArray items = new JsonArray();
            for (int i = page * limit; i < chosen.size() && i < (page + 1) * limit; i++) {
                items.add(advisorCard(chosen.get(i)));
            }
            JsonObject body = new JsonObject();
            body.add("items", items);
            if (page == 0) {
                JsonArray live = new JsonArray();
                for (JsonObject a : chosen) {
                    if (a.get("live").getAsBoolean()) {
                        live.add(advisorCard(a));
                    }
                }
                body.add("live", live);
                JsonArray model = new JsonArray();
                for (JsonElement m : models) {
                    JsonObject entry = m.getAsJsonObject().deepCopy();
                    entry.addProperty("uri", "salviaplus://talentconsult?intent="
                            + encode("{\"skill\":\"" + entry.remove("skill").getAsString() + "\"}"));
                    model.add(entry);
                }
                body.add("model", model);
                JsonArray cate = new JsonArray();
                for (JsonElement c : state.content.getAsJsonArray("categories")) {
                    JsonObject entry = c.getAsJsonObject().deepCopy();
                    entry.addProperty("uri", "salviaplus://talentconsult?intent="
                            + encode("{\"cate\":" + entry.get("type").getAsInt() + "}"));
                    cate.add(entry);
                }
                body.add("cate", cate);
            }
            return ApiStubServer.Reply.ok(body);
        });

        // DiscountBannerCallback: the first-chat discount stands until the account recharges.
        server.route("GET", "qiyi/chat/user/discount", request -> signedIn(state, request, account -> {
            JsonObject discount = state.content.getAsJsonObject("discount");
            boolean open = account.recharges == 0;
            JsonObject body = new JsonObject();
            body.addProperty("discount_rate", open ? discount.get("rate").getAsInt() : 100);
            body.addProperty("status", open ? 1 : 0);
            body.addProperty("tips", discount.get("tips").getAsString());
            body.addProperty("image", discount.get("image").getAsString());
            return body;
        }));

        // FirstRechargeBanner: one activity (ActivityResp) by type.
        server.route("GET", "forum/activity", request -> {
            JsonElement activity = state.content.getAsJsonObject("activities").get(request.query.getOrDefault("type", ""));
            return activity == null ? ApiStubServer.Reply.error(404, "no such activity")
                    : ApiStubServer.Reply.ok(activity.deepCopy());
        });

        // MineFragment.loadProfile (ProfileEntity); an advisor's uid answers from the catalogue.
        server.route("GET", "forum/profile", request -> {
            int uid = Integer.parseInt(request.query.getOrDefault("uid", "0"));
            JsonObject body = new JsonObject();
            body.addProperty("id", uid);
            JsonObject advisor = state.advisor(uid);
            if (advisor != null) {
                body.addProperty("avatar", "");
                body.addProperty("nickName", advisor.get("nickname").getAsString());
                body.addProperty("intro", advisor.get("title").getAsString());
                body.addProperty("tips_num", 0);
                return ApiStubServer.Reply.ok(body);
            }
            synchronized (state) {
                for (BackendState.Account account : state.accountsByToken.values()) {
                    if (account.uid == uid) {
                        int answered = 0;
                        for (BackendState.Question question : state.questions) {
                            answered += question.uid == uid && question.replies > 0 ? 1 : 0;
                        }
                        body.addProperty("avatar", account.avatar);
                        body.addProperty("nickName", account.nickname);
                        body.addProperty("intro", "");
                        body.addProperty("tips_num", answered);
                        return ApiStubServer.Reply.ok(body);
                    }
                }
            }
            return ApiStubServer.Reply.error(404, "no such user");
        });

        // MineFragment.loadBalance and the wallet: the balance as a decimal string.
        server.route("GET", "store/wallet", request -> signedIn(state, request, account -> {
            JsonObject body = new JsonObject();
            body.addProperty("balance", account.balance.toPlainString());
            return body;
        }));

        // MineFragment.loadCoupons: type "usable" lists the unused, unexpired coupons; page from 0.
        server.route("GET", "ask/coupons", request -> signedIn(state, request, account -> {
            int page = Integer.parseInt(request.query.getOrDefault("page", "0"));
            int limit = Integer.parseInt(request.query.getOrDefault("limit", "10"));
            boolean usableOnly = "usable".equals(request.query.get("type"));
            LocalDate today = LocalDate.now();
            List<BackendState.Coupon> chosen = new ArrayList<>();
            for (BackendState.Coupon coupon : account.coupons) {
                if (!usableOnly || coupon.usable(today)) {
                    chosen.add(coupon);
                }
            }
            JsonArray items = new JsonArray();
            for (int i = page * limit; i < chosen.size() && i < (page + 1) * limit; i++) {
                BackendState.Coupon coupon = chosen.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("id", coupon.id);
                item.addProperty("name", coupon.name);
                item.addProperty("expired_at", coupon.expires.toString());
                item.addProperty("description", coupon.description);
                item.addProperty("uri", "salviaplus://talentconsult?intent=" + encode("{}"));
                items.add(item);
            }
            boolean any = false;
            for (BackendState.Coupon coupon : account.coupons) {
                any = any || coupon.usable(today);
            }
            JsonObject body = new JsonObject();
            body.addProperty("canUseCoupon", any ? 1 : 0);
            body.add("items", items);
            return body;
        }));

        // MineFragment.loadChatWelfare (ChatWelfareResp): the free chat time left, in seconds.
        server.route("GET", "ask/chat/reward", request -> signedIn(state, request, account -> {
            JsonObject body = new JsonObject();
            body.addProperty("is_chat", account.freeSeconds > 0 ? 1 : 0);
            body.addProperty("time", account.freeSeconds);
            return body;
        }));

        // DivineFragment: the spread groups as tabs; DivineListFragment: one group's spreads.
        server.route("GET", "ask/chat/spread/navigation", request -> {
            JsonArray items = new JsonArray();
            for (JsonElement spread : state.content.getAsJsonArray("spreads")) {
                JsonObject item = new JsonObject();
                item.add("id", spread.getAsJsonObject().get("id"));
                item.add("name", spread.getAsJsonObject().get("name"));
                items.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("items", items);
            return ApiStubServer.Reply.ok(body);
        });

        server.route("GET", "ask/chat/spread/{id}/lists", request -> {
            int id = Integer.parseInt(request.query.get("id"));
            JsonArray items = new JsonArray();
            for (JsonElement spread : state.content.getAsJsonArray("spreads")) {
                if (spread.getAsJsonObject().get("id").getAsInt() == id) {
                    items = spread.getAsJsonObject().getAsJsonArray("items").deepCopy();
                }
            }
            JsonObject body = new JsonObject();
            body.add("items", items);
            return ApiStubServer.Reply.ok(body);
        });

        // NewMessageFragment: advisors to follow, each marked with whether the account follows them.
        server.route("GET", "qiyi/chat/follow_recommend", request -> signedIn(state, request, account -> {
            JsonArray items = new JsonArray();
            for (JsonElement advisor : state.advisors) {
                JsonObject a = advisor.getAsJsonObject();
                JsonObject card = advisorCard(a);
                JsonObject item = new JsonObject();
                item.addProperty("user_id", a.get("uid").getAsInt());
                item.add("avatar", card.get("avatar"));
                item.add("nickname", card.get("nickname"));
                item.add("uri", card.get("uri"));
                item.addProperty("is_follow", account.follows.contains(a.get("uid").getAsInt()) ? 1 : 0);
                item.add("skills", card.get("skills"));
                items.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("items", items);
            return body;
        }));

        // Follow and unfollow an advisor.
        server.route("POST", "forum/following/{uid}", request -> signedIn(state, request, account -> {
            int uid = Integer.parseInt(request.query.get("uid"));
            if (state.advisor(uid) == null) {
                throw new IllegalArgumentException("no such advisor");
            }
            account.follows.add(uid);
            return followState(account, uid);
        }));

        server.route("DELETE", "forum/following/{uid}", request -> signedIn(state, request, account -> {
            int uid = Integer.parseInt(request.query.get("uid"));
            account.follows.remove(uid);
            return followState(account, uid);
        }));
    }

    interface AccountAnswer {
        JsonObject answer(BackendState.Account account);
    }

    /** Answers for the account whose token the request carries, or 406 when there is none. */
    static ApiStubServer.Reply signedIn(BackendState state, ApiStubServer.Request request, AccountAnswer answer) {
        BackendState.Account account = state.byToken(request.header("OI-AUTH"));
        if (account == null) {
            return ApiStubServer.Reply.error(406, "login required");
        }
        synchronized (state) {
            return ApiStubServer.Reply.ok(answer.answer(account));
        }
    }

    static JsonObject followState(BackendState.Account account, int uid) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        body.addProperty("is_follow", account.follows.contains(uid) ? 1 : 0);
        body.addProperty("follow_count", account.follows.size());
        // The chat screen's follow (NewImChatCallback) reads the outcome as status and message.
        body.addProperty("status", 0);
        body.addProperty("message", account.follows.contains(uid) ? "Followed" : "Unfollowed");
        return body;
    }

    /** One catalogue advisor as a card (RecommendChatListResp.RecommendChatEntity). */
    static JsonObject advisorCard(JsonObject advisor) {
        return advisorCard(advisor, 0);
    }

    /** The card whose call link carries freeMinutes, the caller's free time as the pre-call sheet shows it. */
    static JsonObject advisorCard(JsonObject advisor, int freeMinutes) {
        int uid = advisor.get("uid").getAsInt();
        String intent = encode("{\"uid\":" + uid + "}");
        JsonObject card = new JsonObject();
        card.addProperty("uid", uid);
        card.addProperty("avatar", "");
        card.add("nickname", advisor.get("nickname"));
        card.add("title", advisor.get("title"));
        card.add("gender", advisor.get("gender"));
        card.add("country_flag", advisor.get("country_flag"));
        card.add("price", advisor.get("price"));
        card.add("chat_short_price", advisor.get("chat_short_price"));
        card.add("chat_short_min", advisor.get("chat_short_min"));
        card.add("chat_type", advisor.get("chat_type"));
        card.add("star", advisor.get("star"));
        card.add("skills", advisor.get("skills").deepCopy());
        card.add("evaluate_count", advisor.get("evaluate_count"));
        card.add("good_evaluate_count", advisor.get("good_evaluate_count"));
        // The Home feed (RecommendChatAdapter2) reads on_line 2 as online, 1 as busy and 0 as offline.
        card.addProperty("on_line", advisor.get("online").getAsBoolean() ? 2 : 0);
        card.addProperty("status", advisor.get("online").getAsBoolean() ? 1 : 0);
        card.add("look_num", advisor.get("viewers"));
        card.addProperty("live_cover", "");
        card.addProperty("uri", "salviaplus://homepage?intent=" + intent);
        // A call first shows the pre-call sheet (VoiceAccompanyActivity): price per minute in cents, free minutes.
        card.addProperty("chat_uri", "salviaplus://accompany?intent=" + encode("{\"uid\":" + uid + ",\"unitprice\":"
                + advisor.get("price").getAsBigDecimal().movePointRight(2).intValue() + ",\"free_chat\":" + freeMinutes
                + ",\"name\":" + advisor.get("nickname") + "}"));
        card.addProperty("live_uri", advisor.get("live").getAsBoolean() ? LiveRoutes.liveUri(advisor) : "");
        return card;
    }

    static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** An account as the login answers carry it (SnsInfoResp). */
    static JsonObject snsInfo(BackendState.Account account, boolean isNew) {
        JsonObject body = new JsonObject();
        body.addProperty("id", account.uid);
        body.addProperty("uid", String.valueOf(account.uid));
        body.addProperty("token", account.token);
        body.addProperty("udid", account.udid);
        body.addProperty("nickname", account.nickname);
        body.addProperty("avatar", account.avatar);
        body.addProperty("gender", account.gender);
        body.addProperty("birth_y", account.birthY);
        body.addProperty("birth_m", account.birthM);
        body.addProperty("birth_d", account.birthD);
        body.addProperty("is_expert", account.expert);
        body.addProperty("is_register", isNew);
        body.add("connect_sns", new JsonArray());
        return body;
    }
}
