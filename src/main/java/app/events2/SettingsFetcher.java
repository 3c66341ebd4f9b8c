package app.events2;

/**
 * The Facebook app settings, per app id, as last fetched from the Graph API. No Graph API host is
 * reachable here, so none are ever fetched and the lookup finds nothing (DispatchAdapter).
 */
public final class SettingsFetcher {
    public static final SettingsFetcher INSTANCE = new SettingsFetcher();

    private SettingsFetcher() {
    }

    /** The settings fetched for the app id, or null; never starts a fetch. */
    public static AppSettings getAppSettingsWithoutQuery(String applicationId, boolean forceRequery) {
        return null;
    }
}
