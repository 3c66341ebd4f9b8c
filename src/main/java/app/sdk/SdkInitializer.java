package app.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Whether the Facebook SDK logs app events on its own: the manifest meta-data
 * "com.facebook.sdk.AutoLogAppEventsEnabled", true unless set false (gates Flusher in DispatchAdapter).
 */
public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static boolean isEnabled() {
        Context context = com.facebook.FacebookSdk.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null || info.metaData.getBoolean("com.facebook.sdk.AutoLogAppEventsEnabled", true);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
