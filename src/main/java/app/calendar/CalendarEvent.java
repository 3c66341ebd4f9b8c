package app.calendar;

/**
 * One event of the device calendar. id is the event's row id, chosen by the app so it can find
 * its own reminders again.
 */
public final class CalendarEvent {
    public final long id;
    public final String title;
    public final String description;
    public final long startMillis;
    public final long endMillis;

    public CalendarEvent(long id, String title, String description, long startMillis, long endMillis) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}
