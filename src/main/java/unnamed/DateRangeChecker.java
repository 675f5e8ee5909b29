package unnamed;

import com.solvito.util.DateUtils;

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

    /**
     * Whether both dates fall on the same calendar day in the time zone of the given calendar,
     * which is used as scratch space.
     */
    public static boolean isSameDay(Date first, Date second, Calendar calendar) {
        calendar.setTime(first);
        int year = calendar.get(Calendar.YEAR);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(second);
        return year == calendar.get(Calendar.YEAR) && dayOfYear == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whether the date lies between start and end; with INCLUSIVE_INCLUSIVE both ends count.
     */
    public static boolean isWithin(Date date, Date start, Date end, DateUtils.Boundaries boundaries) {
        switch (boundaries) {
            case INCLUSIVE_INCLUSIVE:
            default:
                return !date.before(start) && !date.after(end);
        }
    }

    /**
     * The date moved by an amount of a Calendar field (e.g. Calendar.DAY_OF_MONTH), worked out on
     * the given calendar and in its time zone.
     */
    public static Date addToDate(Calendar calendar, Date date, int field, int amount) {
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * The date moved by a number of calendar days in the app's date time zone, keeping its time
     * of day. No date (an unset date's) stays none.
     */
    public static Date addDays(Date date, int days) {
        if (date == null) {
            return null;
        }
        Calendar calendar = CalendarFactory.newCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * The date with the same calendar day and time of day in the given zone as it has in the app's
     * date time zone.
     */
    public static Date toTimeZone(Date date, TimeZone zone) {
        Calendar source = CalendarFactory.newCalendar();
        source.setTime(date);
        Calendar target = Calendar.getInstance(zone);
        target.clear();
        target.set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), source.get(Calendar.DAY_OF_MONTH),
                source.get(Calendar.HOUR_OF_DAY), source.get(Calendar.MINUTE), source.get(Calendar.SECOND));
        target.set(Calendar.MILLISECOND, source.get(Calendar.MILLISECOND));
        return target.getTime();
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
