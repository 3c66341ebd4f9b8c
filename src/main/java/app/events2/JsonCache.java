/*
 * Holds one static, thread-safe String-to-JSONObject map; ConcurrentHashMap rejects null keys and
 * null values.
 */
package app.events2;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class JsonCache {
    @NotNull
    public static final ConcurrentHashMap<String, JSONObject> entries = new ConcurrentHashMap<>();

}
