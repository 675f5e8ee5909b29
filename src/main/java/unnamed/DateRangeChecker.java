package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date arithmetic on calendar days.
 */
public final class DateRangeChecker {

    private DateRangeChecker() {
    }

    /**
     * Counts the calendar days in the given zone from one date to another; negative when the second
     * date comes first. Counting inclusively adds the first day.
     */
    public static long daysBetween(Date from, Date to, TimeZone zone, boolean inclusive) {
        long days = dayNumber(to, zone) - dayNumber(from, zone);
        return inclusive ? days + 1 : days;
    }

    private static long dayNumber(Date date, TimeZone zone) {
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTime(date);
        Calendar utcDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utcDay.clear();
        utcDay.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utcDay.getTimeInMillis() / (24L * 60 * 60 * 1000);
    }
}
