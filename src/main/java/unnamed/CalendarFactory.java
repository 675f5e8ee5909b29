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
}
