package app.events2;

import org.json.JSONArray;

/** The Facebook app settings fetched for an app id: here only the features they enable (DispatchAdapter). */
public final class AppSettings {
    public final JSONArray enabledFeatures;

    public AppSettings(JSONArray enabledFeatures) {
        this.enabledFeatures = enabledFeatures;
    }
}
