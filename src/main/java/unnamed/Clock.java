/*
 * Source of the current time and of fresh Calendars, implemented by SystemClock2.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public interface Clock {
    Date now();
    Calendar newCalendar();
}
