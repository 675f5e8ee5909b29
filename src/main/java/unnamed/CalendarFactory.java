package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Makes calendars set to now in the app's date time zone.
 */
public final class CalendarFactory {

    private CalendarFactory() {
    }

    public static Calendar newCalendar() {
        return Calendar.getInstance(DateDefaults.getTimeZone());
    }

    public static Calendar create() {
        return newCalendar();
    }

    /**
     * The start of the current day in the app's date time zone.
     */
    public static Date today() {
        Calendar calendar = newCalendar();
        normalize(calendar);
        return calendar.getTime();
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
