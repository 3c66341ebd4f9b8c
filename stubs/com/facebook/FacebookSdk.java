// Stand-in for the Facebook SDK's FacebookSdk: keeps the application context and reads the app id from the manifest.
// InitializeCallback: the callback told when the SDK has initialized (app/tasks/DispatchRunnable).
// getFacebookDomain, getGraphDomain: the Facebook and Graph API domains (app/events2/MessageFormats).
// getLimitEventAndDataUsage: the app's "limit event usage" setting, kept in the SDK's preferences (RunnableDispatcher).
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {
    static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";
    private static final int DEFAULT_CALLBACK_REQUEST_CODE_OFFSET = 0xface;

    private static volatile Context applicationContext;
    private static volatile String applicationId;

    private FacebookSdk() {
    }

    /** Keeps the application context and reads the meta-data "com.facebook.sdk.ApplicationId". */
    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext != null) {
            return;
        }
        applicationContext = context.getApplicationContext();
        try {
            ApplicationInfo info = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            Object id = info.metaData == null ? null : info.metaData.get(APPLICATION_ID_PROPERTY);
            if (id != null) {
                String value = id.toString();
                applicationId = value.toLowerCase().startsWith("fb") ? value.substring(2) : value;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the app id stays null
        }
    }

    /** The Facebook domain the SDK's dialogs are served from. */
    public static String getFacebookDomain() {
        return "facebook.com";
    }

    /** The Graph API domain; with no signed-in gaming account it is the Facebook one. */
    public static String getGraphDomain() {
        return "facebook.com";
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }

    public static String getApplicationId() {
        getApplicationContext();
        return applicationId;
    }

    public static int getCallbackRequestCodeOffset() {
        return DEFAULT_CALLBACK_REQUEST_CODE_OFFSET;
    }

    /** Whether the app asked to limit event and data usage; false until set. */
    public static boolean getLimitEventAndDataUsage(Context context) {
        return context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                .getBoolean("limitEventUsage", false);
    }

    /** Told when the SDK has finished initializing. */
    public interface InitializeCallback {
        void onInitialized();
    }
}
