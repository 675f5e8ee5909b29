package unnamed;

import java.util.Calendar;

/**
 * Hands out a new calendar set to now, in the zone the app computes dates in.
 */
public interface CalendarProvider {
    Calendar getCalendar();
}
