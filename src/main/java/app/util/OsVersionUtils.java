package app.util;

import android.os.Build;

public final class OsVersionUtils {
    /** Light (dark-icon) status bars exist from API 23. */
    public static boolean supportsLightStatusBar() {
        return Build.VERSION.SDK_INT >= 23;
    }
}
