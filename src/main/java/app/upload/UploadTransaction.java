package app.upload;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** One request of a part upload: its action name, token, options, object key, user agent and client. */
public final class UploadTransaction {
    public String action;
    public final UploadToken token;
    public final UploadOptions options;
    public final String key;
    public final String userAgent;
    public final PartsClient client;

    public UploadTransaction(UploadToken token, UploadOptions options, String key, String userAgent, PartsClient client) {
        this.token = token;
        this.options = options;
        this.key = key;
        this.userAgent = userAgent;
        this.client = client;
    }

    /** The key as it stands in a request path: URL-safe Base64, or "~" for no key. */
    public static String encodeKey(String key) {
        return key == null ? "~" : Base64.getUrlEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8));
    }

    public static String decodeKey(String encoded) {
        return "~".equals(encoded) ? "~" : new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
