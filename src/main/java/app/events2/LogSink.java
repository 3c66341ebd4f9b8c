package app.events2;

import org.json.JSONArray;

import java.util.HashSet;

/** Reads the feature names of the Facebook app settings (DispatchAdapter). */
public final class LogSink {
    public static final LogSink INSTANCE = new LogSink();

    private LogSink() {
    }

    /** The strings of the array as a set, or null for no array. */
    public static HashSet<String> parseFeatures(JSONArray features) {
        if (features == null) {
            return null;
        }
        HashSet<String> result = new HashSet<>();
        for (int i = 0; i < features.length(); i++) {
            String name = features.optString(i, null);
            if (name != null) {
                result.add(name);
            }
        }
        return result;
    }
}
