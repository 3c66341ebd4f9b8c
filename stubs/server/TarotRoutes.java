package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: the daily tarot card and the tarot readings. The
 * deck, the preset questions and the share texts are tarot.json beside this file. Each account
 * draws one card a day (tarot/detail draws it, later calls answer the same card); tarot/sign
 * answers whether today's card is drawn, tarot/sign/lists the current run of days in a row (up to
 * seven), tarot/result a reading of "limit" different cards (three by default). Card art is a
 * placeholder: each card's picture (tarot/cards/<n>.png on this server) is one solid rectangle in a
 * colour of its own, the share picture a small solid-colour image resource of the app (share_image).
 */
public final class TarotRoutes {

    /** Each account's daily cards by day, by uid. */
    public final Map<Integer, TreeMap<LocalDate, Draw>> draws = new HashMap<>();
    /** The day each account last had its share reward (ask/coupons/rush), by uid. */
    public final Map<Integer, LocalDate> rewarded = new HashMap<>();

    /** The routes of each server, by server. */
    private static final Map<ApiStubServer, TarotRoutes> byServer = new HashMap<>();

    private TarotRoutes() {
    }

    /** This server's tarot state. */
    public static synchronized TarotRoutes of(ApiStubServer server) {
        return byServer.get(server);
    }

    /** One day's card: the deck index and 0 upright or 1 reversed. */
    public static final class Draw {
        public final int card;
        public final int position;

        Draw(int card, int position) {
            this.card = card;
            this.position = position;
        }
    }

    static synchronized void register(ApiStubServer server) {
        TarotRoutes tarot = new TarotRoutes();
        byServer.put(server, tarot);
        BackendState state = server.state;
        JsonObject deck = BackendState.load("tarot.json").getAsJsonObject();
        JsonArray cards = deck.getAsJsonArray("cards");
        deck.addProperty("image", server.baseUrl() + "tarot/cards/");
        Map<Integer, TreeMap<LocalDate, Draw>> draws = tarot.draws;
        Map<Integer, LocalDate> rewarded = tarot.rewarded;
        Random random = new Random();

        // The daily card: drawn on the first call of the day, the same card after that.
        server.route("GET", "tarot/detail", request -> Endpoints.signedIn(state, request, account -> {
            LocalDate today = LocalDate.now();
            TreeMap<LocalDate, Draw> days = draws.computeIfAbsent(account.uid, uid -> new TreeMap<>());
            Draw draw = days.computeIfAbsent(today, day -> new Draw(random.nextInt(cards.size()), random.nextInt(2)));
            account.signedOn = today;
            JsonObject body = card(deck, cards, draw, today, true);
            body.addProperty("tarotCouponCount", account.coupons.stream().filter(c -> c.usable(today)).count());
            return body;
        }));

        // Each card's picture: a placeholder, one solid rectangle in the card's own colour.
        server.route("GET", "tarot/cards/{file}", request -> {
            int[] pixels = new int[60 * 104];
            Arrays.fill(pixels, Color.HSBtoRGB(
                    Integer.parseInt(request.query.get("file").replace(".png", "")) / (float) cards.size(), 0.6f, 0.9f));
            BufferedImage picture = new BufferedImage(60, 104, BufferedImage.TYPE_INT_RGB);
            picture.setRGB(0, 0, 60, 104, pixels, 0, 60);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return ApiStubServer.Reply.png(png.toByteArray());
        });

        // TarotSignActivity: the days in a row up to today (or yesterday), the last run of seven.
        server.route("GET", "tarot/sign/lists", request -> Endpoints.signedIn(state, request, account -> {
            TreeMap<LocalDate, Draw> days = draws.getOrDefault(account.uid, new TreeMap<>());
            List<LocalDate> run = new ArrayList<>();
            LocalDate day = days.containsKey(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
            while (days.containsKey(day)) {
                run.add(0, day);
                day = day.minusDays(1);
            }
            JsonArray items = new JsonArray();
            for (LocalDate signed : run.subList(run.isEmpty() ? 0 : (run.size() - 1) / 7 * 7, run.size())) {
                items.add(card(deck, cards, days.get(signed), signed, false));
            }
            JsonObject body = new JsonObject();
            body.add("items", items);
            return body;
        }));

        // A reading: "limit" different cards (three by default), each upright or reversed.
        server.route("GET", "tarot/result", request -> {
            int limit = Math.min(Integer.parseInt(request.query.getOrDefault("limit", "3")), cards.size());
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < cards.size(); i++) {
                order.add(i);
            }
            Collections.shuffle(order, random);
            JsonArray items = new JsonArray();
            for (int i = 0; i < (limit > 0 ? limit : 3); i++) {
                items.add(card(deck, cards, new Draw(order.get(i), random.nextInt(2)), LocalDate.now(), true));
            }
            JsonObject body = new JsonObject();
            body.add("items", items);
            return ApiStubServer.Reply.ok(body);
        });

        // TarotAskActivity's scrolling examples.
        server.route("GET", "ask/preinstall_list", request -> {
            JsonObject body = new JsonObject();
            body.add("items", deck.getAsJsonArray("preset_questions"));
            return ApiStubServer.Reply.ok(body);
        });

        // The share texts of a place in the app (tarot_sign, tarot_cards), with the share image.
        server.route("GET", "services/share/config", request -> {
            JsonObject config = deck.getAsJsonObject("share").getAsJsonObject(request.query.getOrDefault("position", ""));
            if (config == null) {
                return ApiStubServer.Reply.error(404, "no share for " + request.query.get("position"));
            }
            JsonObject body = config.deepCopy();
            body.addProperty("img", deck.get("share_image").getAsString());
            return ApiStubServer.Reply.ok(body);
        });

        // The reward for sharing the daily card: one tarot coupon a day.
        server.route("POST", "ask/coupons/rush", request -> {
            BackendState.Account account = state.byToken(request.header("OI-AUTH"));
            if (account == null) {
                return ApiStubServer.Reply.error(406, "login required");
            }
            synchronized (state) {
                LocalDate today = LocalDate.now();
                if (today.equals(rewarded.get(account.uid))) {
                    return ApiStubServer.Reply.error(400, "Today's share reward has already been received");
                }
                rewarded.put(account.uid, today);
                account.coupons.add(new BackendState.Coupon(100000 + account.coupons.size(), "Tarot coupon",
                        "One tarot question", today.plusDays(7)));
                JsonObject body = new JsonObject();
                body.addProperty("msg", deck.get("share_reward").getAsString());
                return ApiStubServer.Reply.ok(body);
            }
        });

        // TarotDetailActivity: how many share rewards the account had today.
        server.route("GET", "ask/coupons/today_count", request -> Endpoints.signedIn(state, request, account -> {
            JsonObject body = new JsonObject();
            body.addProperty("count", LocalDate.now().equals(rewarded.get(account.uid)) ? 1 : 0);
            return body;
        }));
    }

    /**
     * One card as the app reads it: Gson field names for tarot/detail and tarot/result
     * (camel = true), the snake_case names TarotSignActivity parses for tarot/sign/lists.
     */
    static JsonObject card(JsonObject deck, JsonArray cards, Draw draw, LocalDate day, boolean camel) {
        JsonObject card = cards.get(draw.card).getAsJsonObject();
        JsonObject item = new JsonObject();
        item.addProperty("id", card.get("id").getAsInt());
        for (String field : new String[]{"name", "sign", "argot", "good", "bad"}) {
            item.add(field, card.get(field));
        }
        if (draw.position == 1) {
            // A reversed card reads its warning first.
            item.add("good", card.get("bad"));
            item.add("bad", card.get("good"));
        }
        item.addProperty("image", deck.get("image").getAsString() + draw.card + ".png");
        item.addProperty(camel ? "lunarDate" : "lunar_date", moonPhase(day));
        item.addProperty("year", String.valueOf(day.getYear()));
        item.addProperty("month", day.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
        item.addProperty("day", String.valueOf(day.getDayOfMonth()));
        item.addProperty(camel ? "shareUrl" : "share_url", deck.getAsJsonObject("share").getAsJsonObject("tarot_sign")
                .get("link").getAsString() + "?card=" + draw.card + "&date=" + day);
        item.addProperty("position", draw.position);
        item.addProperty("width", 300);
        item.addProperty("height", 520);
        item.addProperty("orientation", draw.position == 1 ? "reversed" : "upright");
        item.addProperty(camel ? "relativeImg" : "uri", "tarot/" + draw.card + ".png");
        return item;
    }

    /** The moon's phase on that day (from the new moon of 6 January 2000, a 29.53-day cycle). */
    static String moonPhase(LocalDate day) {
        double age = ChronoUnit.DAYS.between(LocalDate.of(2000, 1, 6), day) % 29.530588;
        String[] names = {"New moon", "Waxing crescent", "First quarter", "Waxing gibbous", "Full moon",
                "Waning gibbous", "Last quarter", "Waning crescent"};
        return names[(int) Math.floor((age < 0 ? age + 29.530588 : age) / 29.530588 * 8 + 0.5) % 8];
    }
}
