package app.sdk;

/**
 * The Facebook SDK's settings as the project's copy of its feature callbacks uses them
 * (DispatchAdapter): one feature switch, and the app id, which comes from the SDK.
 */
public final class FacebookSdk {
    public static final FacebookSdk INSTANCE = new FacebookSdk();

    /** Switched on by the feature check of DispatchAdapter kind 7. */
    public static volatile boolean enabled;

    private FacebookSdk() {
    }

    public static String getApplicationId() {
        return com.facebook.FacebookSdk.getApplicationId();
    }
}
