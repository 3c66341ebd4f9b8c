/*
 * Adds or removes a pair of calendar events tied to a record's create_time, chosen by the
 * constructor's action: 0 removes and any other value adds. Both paths need the calendar
 * permission group and query the events of the app's calendar. Both match events whose id equals
 * the parsed create_time plus 1 or plus 2. Adding writes events with exactly those two ids, so a
 * later removal finds them by the same ids. Their time windows come from
 * AppUtils.nextDayTimeMillis with (8, 0)/(8, 10) and (13, 0)/(13, 10).
 */
package app.events;

import android.net.Uri;
import android.provider.CalendarContract;

import com.sollenix.salviaplus.MyApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import app.bridge.MapEventHandler;
import app.calendar.CalendarEvent;
import app.calendar.CalendarHelper;
import permission.PermissionUtils;
import permission.PermissionHelper;
import app.permission.Permissions;
import app.util.AppUtils;

public final class CalendarReminderHandler implements MapEventHandler {
    /**
     * 0 selects removal; every other value selects adding.
     */
    public final int action;
    public final MyApplication application;

    public CalendarReminderHandler(MyApplication myApplication, int i) {
        this.action = i;
        this.application = myApplication;
    }

    @Override
    public final void handle(Map map) throws ParseException {
        String[] strArr = Permissions.Group.CALENDAR;
        int i = action;
        MyApplication myApplication = this.application;
        switch (i) {
            case 0: {
                // Removes the reminders that were created for this record
                MyApplication myApplication2 = MyApplication.instance;
                // Without the calendar permissions, nothing is read or changed and the call
                // returns quietly.
                if (PermissionHelper.isGranted(myApplication, PermissionUtils.asList(strArr))) {
                    Objects.toString(map.get("create_time"));
                    // A create_time that AppUtils.parseDateTime cannot parse raises ParseException
                    // to the caller.
                    String str = (String) map.get("create_time");
                    ArrayList c = CalendarHelper.queryEvents(myApplication, CalendarHelper.getCalendarId(myApplication));
                    for (int i2 = 0; i2 < c.size(); i2++) {
                        CalendarEvent reminder = (CalendarEvent) c.get(i2);
                        // Matching ids are the parsed create_time plus 1 and plus 2, the ids the
                        // adding branch writes; for example, a parsed value of 1000 matches events
                        // 1001 and 1002.
                        if (AppUtils.parseDateTime(str) + 1 == reminder.id || AppUtils.parseDateTime(str) + 2 == reminder.id) {
                            long j = reminder.id;
                            Uri uri = CalendarContract.Events.CONTENT_URI;
                            Uri uri2 = CalendarContract.Reminders.CONTENT_URI;
                            String[] strArr2 = {String.valueOf(j)};
                            // Deletion also needs the write permission, checked separately; the
                            // event row and its reminder rows are both deleted using the same id.
                            if (myApplication.checkSelfPermission("android.permission.WRITE_CALENDAR") == 0) {
                                int deleted = (myApplication.getContentResolver().delete(uri, "(_id = ?)", strArr2) + myApplication.getContentResolver().delete(uri2, "(event_id = ?)", strArr2)) / 2;
                            }
                        }
                    }
                    return;
                }
                return;
            }
            default: {
                // Adds the two reminders unless one of them already exists
                MyApplication myApplication3 = MyApplication.instance;
                if (PermissionHelper.isGranted(myApplication, PermissionUtils.asList(strArr))) {
                    Objects.toString(map.get("create_time"));
                    String str2 = (String) map.get("create_time");
                    ArrayList c2 = CalendarHelper.queryEvents(myApplication, CalendarHelper.getCalendarId(myApplication));
                    for (int i3 = 0; i3 < c2.size(); i3++) {
                        CalendarEvent reminder2 = (CalendarEvent) c2.get(i3);
                        // If either id already exists, the method returns without adding, so
                        // repeated calls do not create duplicates.
                        if (AppUtils.parseDateTime(str2) + 1 == reminder2.id || AppUtils.parseDateTime(str2) + 2 == reminder2.id) {
                            return;
                        }
                    }
                    // Both events use the same two string resources and differ only in id and time
                    // window.
                    CalendarHelper.addEvent(myApplication, new CalendarEvent(AppUtils.parseDateTime(str2) + 1, myApplication.getResources().getString(2131886669), myApplication.getResources().getString(2131886668), AppUtils.nextDayTimeMillis(8, 0), AppUtils.nextDayTimeMillis(8, 10)));
                    CalendarHelper.addEvent(myApplication, new CalendarEvent(AppUtils.parseDateTime(str2) + 2, myApplication.getResources().getString(2131886669), myApplication.getResources().getString(2131886668), AppUtils.nextDayTimeMillis(13, 0), AppUtils.nextDayTimeMillis(13, 10)));
                    return;
                }
                return;
            }
        }
    }
}
