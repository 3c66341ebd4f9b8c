/*
 * Bundles the calendar read and write permissions in one array for a single runtime request.
 */
package app.permission;

import android.Manifest;

/**
 * Permissions that are requested together.
 */
public final class Permissions {
    public static final class Group {
        public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    }
}
