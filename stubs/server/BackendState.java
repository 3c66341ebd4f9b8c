package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** The server stand-in's in-memory state. */
public final class BackendState {

    /** One account: set up by a login, found again by its token or its device. */
    public static final class Account {
        public final int uid;
        public final String token;
        public final String udid;
        public String nickname = "";
        public String avatar = "";
        public int gender = -1;
        public int birthY;
        public int birthM;
        public int birthD;
        public boolean expert;
        public final String nimAccid;
        public final String nimToken;

        Account(int uid, String udid) {
            this.uid = uid;
            this.udid = udid;
            this.token = UUID.randomUUID().toString().replace("-", "");
            this.nimAccid = "u" + uid;
            this.nimToken = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /**
     * The feature switches forum/auditing/status reports; "0" switches a feature on (guide_type:
     * "1" turns the guide on).
     */
    public final Map<String, String> flags = new LinkedHashMap<>();
    public final Map<String, Account> accountsByToken = new LinkedHashMap<>();
    public final Map<String, Account> accountsByDevice = new LinkedHashMap<>();
    /** The service and expert-recommend accounts chats start with. */
    public String serviceAccid = "service";
    public String expertAccid = "expert";
    private int nextUid = 1000;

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
        return Map.entry(account, true);
    }

    /** The account whose token the request carries (header OI-AUTH), or null. */
    public synchronized Account byToken(String token) {
        return token == null ? null : accountsByToken.get(token);
    }
}
