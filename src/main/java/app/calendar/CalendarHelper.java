/*
 * Stores reminders in one local calendar that belongs to the app. getCalendarId looks that
 * calendar up by account name and adds it when it is missing, and both other methods go through
 * that id. addEvent writes the event under the id the caller chose, then adds an alert reminder
 * tied to that same id.
 */
package app.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Reminder events in the device calendar (needs READ/WRITE_CALENDAR). The app keeps them in a
 * local calendar of its own, made on first use.
 */
public final class CalendarHelper {
    /**
     * Serves as the calendar's name, account, display name and owner, and it is the value the
     * lookup matches.
     */
    private static final String ACCOUNT_NAME = "salviaplus";

    /** Id of the app's calendar, made when missing; -1 when the provider refuses. */
    public static long getCalendarId(Context context) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ?", new String[]{ACCOUNT_NAME}, null);
        if (cursor != null) {
            try {
                // If several calendars share the account name, the first row returned wins.
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider accepts a new calendar only from a sync adapter that gives its account name
        // and type as query parameters.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri inserted = context.getContentResolver().insert(uri, values);
        // The returned uri ends in the new row id; for example, a last segment of 7 gives 7. A
        // null insert gives -1, which the other methods treat as having no calendar.
        return inserted == null ? -1 : Long.parseLong(inserted.getLastPathSegment());
    }

    /** The events of a calendar; empty when there is none. */
    public static ArrayList<CalendarEvent> queryEvents(Context context, long calendarId) {
        ArrayList<CalendarEvent> events = new ArrayList<>();
        // A negative id, such as the -1 from a refused insert, skips the query.
        if (calendarId < 0) {
            return events;
        }
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
                        CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND},
                CalendarContract.Events.CALENDAR_ID + " = ?", new String[]{String.valueOf(calendarId)}, null);
        if (cursor == null) {
            return events;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: id, title, description, start, end.
                events.add(new CalendarEvent(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getLong(4)));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** Adds the event under its own id, with an alert at its start. */
    public static void addEvent(Context context, CalendarEvent event) {
        // This call can create the calendar, so the first event may also add it.
        long calendarId = getCalendarId(context);
        if (calendarId < 0) {
            return;
        }
        ContentValues values = new ContentValues();
        // Setting the row id here lets the reminder below point at the event without reading it
        // back.
        values.put(CalendarContract.Events._ID, event.id);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.title);
        values.put(CalendarContract.Events.DESCRIPTION, event.description);
        values.put(CalendarContract.Events.DTSTART, event.startMillis);
        values.put(CalendarContract.Events.DTEND, event.endMillis);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        // A failed event insert writes no reminder, so no reminder is left without its event.
        if (context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values) == null) {
            return;
        }
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, event.id);
        // 0 minutes makes the alert fire at the event's start.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }
}
