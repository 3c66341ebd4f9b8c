package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** The server stand-in's in-memory state. */
public final class BackendState {

    /** One account: set up by a login, found again by its token or its device. */
    public static final class Account {
        public final int uid;
        /** Changes when the server ends the session (endSession). */
        public String token;
        public final String udid;
        public String nickname = "";
        public String avatar = "";
        public int gender = -1;
        public int birthY;
        public int birthM;
        public int birthD;
        public boolean expert;
        /** The bound phone and its calling code ("" when none): a phone-code login finds the account by them. */
        public String phone = "";
        public String countryCode = "";
        public final String nimAccid;
        /** The IM login token; the IM accepts only the one issued last (renewNimToken). */
        public String nimToken;
        /** The token the RTM (chat signalling) login uses, handed out by qiyi/chat/login. */
        public final String rtmToken = UUID.randomUUID().toString().replace("-", "");
        public BigDecimal balance = BigDecimal.ZERO;
        /** How many times this account has recharged. */
        public int recharges;
        /** Free chat time left, in seconds. */
        public int freeSeconds;
        public final List<Coupon> coupons = new ArrayList<>();
        /** The advisors' uids this account follows. */
        public final Set<Integer> follows = new LinkedHashSet<>();
        /** The IM accids this account blocked (qiyi/chat/user/limit, or a report). */
        public final Set<String> blocked = new LinkedHashSet<>();
        /** This account's abuse reports, oldest first: the reported uid and the text. */
        public final List<Map.Entry<Integer, String>> reports = new ArrayList<>();
        /** The day this account last read its customer-service consult messages (msg-center/consult/msg). */
        public LocalDate consultReadOn;
        /** The day of the last daily tarot sign, or null. */
        public LocalDate signedOn;
        /** System notices (message thread 1000), oldest first. */
        public final List<Notice> notices = new ArrayList<>();

        Account(int uid, String udid) {
            this.uid = uid;
            this.udid = udid;
            this.token = UUID.randomUUID().toString().replace("-", "");
            this.nimAccid = "u" + uid;
            renewNimToken();
        }

        /** Issues a new IM token (msg-center/token/update); the one before it no longer logs in. */
        public synchronized String renewNimToken() {
            nimToken = UUID.randomUUID().toString().replace("-", "");
            com.netease.nimlib.session.LocalIm.get().issueToken(nimAccid, nimToken);
            return nimToken;
        }
    }

    public static final class Coupon {
        public final int id;
        public final String name;
        public final String description;
        public final LocalDate expires;
        public boolean used;

        Coupon(int id, String name, String description, LocalDate expires) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.expires = expires;
        }

        public boolean usable(LocalDate today) {
            return !used && !today.isAfter(expires);
        }
    }

    public static final class Notice {
        private static final java.util.concurrent.atomic.AtomicInteger IDS = new java.util.concurrent.atomic.AtomicInteger(500);
        /** Ids rise with time, so the newest notice has the highest (msgbox/sys pages by max_id). */
        public final int id = IDS.incrementAndGet();
        public final String title;
        public final String content;
        public final long ts;
        public boolean read;
        /** The link a tap on the notice opens, or "". */
        public String uri = "";

        Notice(String title, String content, long ts) {
            this.title = title;
            this.content = content;
            this.ts = ts;
        }
    }

    /** A question put to the advisors, answered or not. */
    public static final class Question {
        public final int id;
        public final int uid;
        public final String category;
        public final String content;
        public final long ts;
        /** In cents. */
        public final double price;
        public int replies;

        public Question(int id, int uid, String category, String content, long ts, double price) {
            this.id = id;
            this.uid = uid;
            this.category = category;
            this.content = content;
            this.ts = ts;
            this.price = price;
        }
    }

    /**
     * The feature switches forum/auditing/status reports; "0" switches a feature on (guide_type:
     * "1" turns the guide on).
     */
    public final Map<String, String> flags = new LinkedHashMap<>();
    /** The RTM app id qiyi/chat/login hands out. */
    public String rtmAppId = "salviaplus-rtm";
    /** The release the store holds; version/latest tells older builds of it. */
    public final JsonObject release = new JsonObject();
    /** AppsFlyer campaigns: deep_link_value to its scene and page (af/link/event). */
    public final Map<String, JsonObject> campaigns = new LinkedHashMap<>();
    /** An sns identity ("google:<sub>", "facebook:<id>") to the uid of the account it logs into (account/sns_login, account/bind_sns). */
    public final Map<String, Integer> snsBindings = new LinkedHashMap<>();
    public final Map<String, Account> accountsByToken = new LinkedHashMap<>();
    public final Map<String, Account> accountsByDevice = new LinkedHashMap<>();
    /**
     * The verification codes sent by SMS or voice call and not used yet, by "+countryCode phone"
     * (e.g. "+1 5550100" to "493027"), and the ticket each code request was answered with.
     */
    public final Map<String, String> verifyCodes = new LinkedHashMap<>();
    public final Map<String, String> verifyTickets = new LinkedHashMap<>();
    /** Wallet orders (WalletRoutes): Google purchases by "google:" + purchase token, pay-page orders by id. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** The service and expert-recommend accounts chats start with. */
    public String serviceAccid = "service";
    public String expertAccid = "expert";
    /** Every question asked, newest last. */
    public final List<Question> questions = new ArrayList<>();
    /** The advisors catalogue (advisors.json beside this file). */
    public final JsonArray advisors = load("advisors.json").getAsJsonArray();
    /** Models, categories, banners, activities, divination spreads and welcome gifts (content.json). */
    public final JsonObject content = load("content.json").getAsJsonObject();
    /** The help desk's topics by consult id: a menu of other topics, or an answer (consult.json). */
    public final JsonObject consults = load("consult.json").getAsJsonObject();
    private int nextUid = 1000;
    private int nextId = 1;

    BackendState() {
        for (String name : new String[]{"status", "live_status", "card_status", "sign_status",
                "facebook_status", "quick_ask_status", "astro_status"}) {
            flags.put(name, "0");
        }
        flags.put("guide_type", "0");
    }

    /** The device's account, made on its first login; the boolean says whether it is new. */
    synchronized Map.Entry<Account, Boolean> deviceAccount(String udid) {
        Account account = accountsByDevice.get(udid);
        if (account != null) {
            return Map.entry(account, false);
        }
        account = new Account(nextUid++, udid);
        accountsByDevice.put(udid, account);
        accountsByToken.put(account.token, account);
        welcome(account);
        return Map.entry(account, true);
    }

    /** A new account with no device (an sns login makes it), with a new account's gifts. */
    synchronized Account newAccount() {
        Account account = new Account(nextUid++, "");
        accountsByToken.put(account.token, account);
        welcome(account);
        return account;
    }

    /** A new account's gifts, as content.json sets them: free minutes, a coupon and a notice. */
    private void welcome(Account account) {
        account.freeSeconds = content.get("free_seconds").getAsInt();
        JsonObject coupon = content.getAsJsonObject("welcome_coupon");
        account.coupons.add(new Coupon(nextId++, coupon.get("name").getAsString(),
                coupon.get("description").getAsString(), LocalDate.now().plusDays(coupon.get("days").getAsInt())));
        JsonObject notice = content.getAsJsonObject("welcome_notice");
        account.notices.add(new Notice(notice.get("title").getAsString(), notice.get("content").getAsString(),
                System.currentTimeMillis() / 1000));
    }

    /** Puts a question to the advisors for the user with this uid; it starts unanswered. */
    public synchronized Question ask(int uid, String category, String content, double price) {
        Question question = new Question(nextId++, uid, category, content, System.currentTimeMillis() / 1000, price);
        questions.add(question);
        return question;
    }

    /** The catalogue's advisor with this uid, or null. */
    public JsonObject advisor(int uid) {
        for (JsonElement advisor : advisors) {
            if (advisor.getAsJsonObject().get("uid").getAsInt() == uid) {
                return advisor.getAsJsonObject();
            }
        }
        return null;
    }

    /** A data file beside this class: from the class path, else from stubs/server/ under the working folder. */
    static JsonElement load(String name) {
        try (InputStream in = BackendState.class.getResourceAsStream(name)) {
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(reader);
                }
            }
            Path file = Paths.get("stubs", "server", name);
            return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("server data file " + name, e);
        }
    }

    /**
     * Ends the account's session, as the server does when it no longer honours a token: requests
     * carrying the old token are refused (406) and the next login hands out a new one.
     */
    public synchronized void endSession(Account account) {
        accountsByToken.remove(account.token);
        account.token = UUID.randomUUID().toString().replace("-", "");
        accountsByToken.put(account.token, account);
    }

    /** The account whose token the request carries (header OI-AUTH), or null. */
    public synchronized Account byToken(String token) {
        return token == null ? null : accountsByToken.get(token);
    }
}
