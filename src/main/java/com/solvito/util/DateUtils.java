package com.solvito.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date arithmetic on wall-clock time in a given time zone, so a daylight-saving change inside the
 * range neither adds nor removes an hour or a day.
 */
public final class DateUtils {

    private static final long MILLIS_PER_MINUTE = 60L * 1000L;
    private static final long MILLIS_PER_DAY = 24L * 60L * MILLIS_PER_MINUTE;

    /**
     * How the ends of a date range are treated by range checks.
     */
    public enum Boundaries {
        INCLUSIVE_INCLUSIVE
    }

    private DateUtils() {
    }

    /**
     * Minutes from one date to another on the wall clock of the time zone. Negative when to is
     * before from, unless absolute is set.
     */
    public static long difference(Date from, Date to, TimeZone timeZone, boolean absolute) {
        long minutes = (wallClock(to, timeZone) - wallClock(from, timeZone)) / MILLIS_PER_MINUTE;
        return absolute ? Math.abs(minutes) : minutes;
    }

    /**
     * Calendar days from one date to another in the time zone: the 3rd at 23:00 to the 4th at
     * 01:00 is one day. Negative when to is on an earlier day, unless absolute is set.
     */
    public static long daysBetween(Date from, Date to, TimeZone timeZone, boolean absolute) {
        long days = dayNumber(to, timeZone) - dayNumber(from, timeZone);
        return absolute ? Math.abs(days) : days;
    }

    /**
     * Calendar days from now to the date, counted in the calendar's time zone.
     */
    public static long daysBetween(Calendar calendar, Date now, Date date) {
        return daysBetween(now, date, calendar.getTimeZone(), false);
    }

    private static long wallClock(Date date, TimeZone timeZone) {
        long time = date.getTime();
        return time + timeZone.getOffset(time);
    }

    private static long dayNumber(Date date, TimeZone timeZone) {
        return Math.floorDiv(wallClock(date, timeZone), MILLIS_PER_DAY);
    }
}
