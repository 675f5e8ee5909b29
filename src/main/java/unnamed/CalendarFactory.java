package unnamed;

import java.util.Calendar;

/**
 * Makes calendars set to now in the app's date time zone.
 */
public final class CalendarFactory {

    private CalendarFactory() {
    }

    public static Calendar newCalendar() {
        return Calendar.getInstance(DateDefaults.getTimeZone());
    }

    /**
     * Sets the calendar to the start of its day (midnight), keeping its date and time zone.
     */
    public static void normalize(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
