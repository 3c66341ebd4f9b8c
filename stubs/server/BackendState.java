package server;

import java.util.LinkedHashMap;
import java.util.Map;

/** The server stand-in's in-memory state. */
public final class BackendState {
    /**
     * The feature switches forum/auditing/status reports; "0" switches a feature on (guide_type:
     * "1" turns the guide on).
     */
    public final Map<String, String> flags = new LinkedHashMap<>();

    BackendState() {
        for (String name : new String[]{"status", "live_status", "card_status", "sign_status",
                "facebook_status", "quick_ask_status", "astro_status"}) {
            flags.put(name, "0");
        }
        flags.put("guide_type", "0");
    }
}
