/*
 * Clock backed by Calendar.getInstance, so both the current time and new calendars use the default
 * time zone and locale.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class SystemClock2 implements Clock {
    @Override
    public Date now() {
        return Calendar.getInstance().getTime();
    }

    @Override
    public Calendar newCalendar() {
        return Calendar.getInstance();
    }
}
