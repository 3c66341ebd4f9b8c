/*
 * Saves a year and gender from a map event into preferences, but only when both are given; month
 * and day are then stored as 1.
 */
package app.events;

import com.sollenix.salviaplus.MyApplication;

import java.util.Map;

import app.bridge.MapEventHandler;
import app.util.PrefsManager;

public final class ProfileInfoHandler implements MapEventHandler {
    @Override
    public final void handle(Map map) {
        MyApplication myApplication = MyApplication.instance;
        int year = 0;
        if (map.get("year") != null) {
            year = (Integer) map.get("year");
        }
        int gender = -1;
        if (map.get("gender") != null) {
            gender = (Integer) map.get("gender");
        }
        // 0 and -1 act as not-given markers, so a year of 0 or a gender of -1 counts as absent and
        // nothing is written; both values must be Integer or the cast fails.
        if (year != 0 && gender != -1) {
            PrefsManager.getInstance().putInt(year, "year");
            PrefsManager.getInstance().putInt(gender, "gender");
            PrefsManager.getInstance().putInt(1, "month");
            PrefsManager.getInstance().putInt(1, "day");
        }
    }
}
