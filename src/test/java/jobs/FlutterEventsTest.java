/*
 * Sends FlutterBoost events to native as a Flutter page would, and checks what each handler leaves
 * behind. That means logged events in Firebase and AppsFlyer, saved preferences, a started store
 * activity, a launched review flow, and calendar rows written through a content provider.
 * CalendarStore backs the calendar with an in-memory SQLite database registered under the calendar
 * authority, so the handlers and CalendarHelper read and write real rows. The steps run in order,
 * because later checks depend on state earlier ones leave, such as the list of started activities.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import com.appsflyer.AppsFlyerLib;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.idlefish.flutterboost.FlutterBoost;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calendar.CalendarEvent;
import app.calendar.CalendarHelper;
import app.util.AppUtils;
import app.util.PrefsManager;
import start.AppDriver;

/** The events a Flutter page sends to native reach the app/events handlers MyApplication registered. */
@RunWith(RobolectricTestRunner.class)
public class FlutterEventsTest {

    /**
     * Turns alternating keys and values into a map; for example, args("year", 1990, "gender", 1)
     * gives {year=1990, gender=1}. An odd count throws ArrayIndexOutOfBoundsException, a
     * non-String key throws ClassCastException, and a repeated key keeps its last value.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void flutterEventsReachTheirHandlers() throws Exception {
        MainActivity main = JobRoutes.guestMain();
        AppDriver.settle(1000);
        FlutterBoost boost = FlutterBoost.instance();

        // analytics: a fixed event, one the page names (with its alias as type), and the wishlist on both SDKs
        int logged = FirebaseAnalytics.getInstance(main).getLoggedEvents().size();
        boost.sendEventToNative("ask_tovivo_click", args());
        boost.sendEventToNative("log_event", args("name", "tarot_share", "alias", "daily"));
        boost.sendEventToNative("add_to_wishlist", args());
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(main).getLoggedEvents();
        List<String> names = new ArrayList<>();
        // Only events logged after the earlier count are compared, so whatever startup logged does
        // not matter.
        for (FirebaseAnalytics.LoggedEvent event : events.subList(logged, events.size())) {
            names.add(event.name);
        }
        assertEquals("[ask_tovivo_click, tarot_share, add_to_wishlist]", names.toString());
        // Index logged + 1 is the second new event, tarot_share, whose alias arrives as its type
        // parameter.
        assertEquals("daily", events.get(logged + 1).params.getString("type"));
        List<AppsFlyerLib.LoggedEvent> flyer = AppsFlyerLib.getInstance().getLoggedEvents();
        assertEquals("af_add_to_wishlist", flyer.get(flyer.size() - 1).name);

        // profile, a removed advisor, the store page and the review prompt
        boost.sendEventToNative("profile_info", args("year", 1990, "gender", 1));
        // The defaults 0 and -1 differ from the values sent, so a preference that was never saved
        // fails the check.
        assertEquals(1990, PrefsManager.getInstance().getInt("year", 0));
        assertEquals(1, PrefsManager.getInstance().getInt("gender", -1));
        JobRoutes.tapTab(main.tabHost, "Home");
        AppDriver.settle(1000);
        boost.sendEventToNative("remove_user", args("id", "2001"));
        AppDriver.settle(300);
        // Uses contains, so other ids already stored in home_user_uid do not break the check.
        assertTrue(PrefsManager.getDefault().getString("home_user_uid").contains("2001"));
        // Drains the started activities, so the next one read is the one appMarkEvent starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the main screen opened on its own
        }
        boost.sendEventToNative("appMarkEvent", args());
        AppDriver.settle(300);
        assertEquals("market", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getScheme());
        boost.sendEventToNative("askStoreEvaluation", args());
        AppDriver.settle(300);
        assertEquals(main, ReviewManagerFactory.launched.get(ReviewManagerFactory.launched.size() - 1));

        // calendar: the question's two reminders (08:00 and 13:00 tomorrow) are added once, then removed
        Robolectric.setupContentProvider(CalendarStore.class, CalendarContract.AUTHORITY);
        // Both calendar permissions are granted after the provider is registered and before the
        // first calendar event arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Map<String, Object> question = args("create_time", "2026-12-17 10:00:00");
        long base = AppUtils.parseDateTime("2026-12-17 10:00:00");
        // The second identical send must not add more events, which the count of 2 below checks.
        boost.sendEventToNative("calendar_add", question);
        boost.sendEventToNative("calendar_add", question);
        ArrayList<CalendarEvent> reminders = CalendarHelper.queryEvents(main, CalendarHelper.getCalendarId(main));
        assertEquals(2, reminders.size());
        assertEquals(base + 1, reminders.get(0).id);
        assertEquals(main.getString(R.string.calendar_reminder_title), reminders.get(1).title);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(reminders.get(1).startMillis);
        // The hour is read in the default time zone, which Calendar.getInstance uses.
        assertEquals(13, start.get(Calendar.HOUR_OF_DAY));
        boost.sendEventToNative("calendar_remove", question);
        assertEquals(0, CalendarHelper.queryEvents(main, CalendarHelper.getCalendarId(main)).size());
        // Removing the events must also delete their reminder rows; try-with-resources closes the
        // cursor.
        try (Cursor alerts = main.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, alerts.getCount());
        }
    }

    /** The device calendar for this test (Robolectric has none): calendars, events and reminders in SQLite. */
    public static class CalendarStore extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null factory gives an in-memory database; columns other than the ids are untyped,
            // so SQLite stores whatever values the resolver passes.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table calendars (_id integer primary key, name, account_name, account_type, calendar_displayName,"
                    + " visible, calendar_access_level, ownerAccount, calendar_timezone)");
            db.execSQL("create table events (_id integer primary key, calendar_id integer, title, description, dtstart, dtend,"
                    + " eventTimezone, hasAlarm)");
            db.execSQL("create table reminders (_id integer primary key, event_id integer, minutes, method)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(uri.getPathSegments().get(0), null, values);
            // SQLite's insert returns -1 on failure, which is reported as null; otherwise the new
            // id is appended to the uri with its query stripped.
            return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getPathSegments().get(0), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates are not supported and report zero rows changed.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
