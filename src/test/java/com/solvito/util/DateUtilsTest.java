/*
 * Checks that DateUtils.daysBetween and DateUtils.difference count calendar days and wall-clock
 * minutes in a given time zone, not elapsed milliseconds. The at helper parses "yyyy-MM-dd HH:mm"
 * text in a chosen zone, so every instant is fixed whatever the host's default zone is. Across the
 * daylight change, with the last argument true the reversed pair still gives 2, while false gives
 * -2.
 */
package com.solvito.util;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class DateUtilsTest {
    private static final TimeZone LONDON = TimeZone.getTimeZone("Europe/London");
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * The zone is set on the formatter before parsing, so the text is read as local time in that
     * zone.
     */
    private static Date at(String text, TimeZone zone) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(zone);
        return format.parse(text);
    }

    @Test
    public void countsCalendarDaysAcrossTheSpringDaylightChange() throws Exception {
        // Only 47 hours pass between these two noons, but they are two days apart.
        Date before = at("2024-03-30 12:00", LONDON);
        Date after = at("2024-04-01 12:00", LONDON);
        // The clocks go forward in London between these dates, yet the result is still two
        // calendar days.
        assertEquals(2, DateUtils.daysBetween(before, after, LONDON, false));
        assertEquals(-2, DateUtils.daysBetween(after, before, LONDON, false));
        assertEquals(2, DateUtils.daysBetween(after, before, LONDON, true));
    }

    @Test
    public void countsDaysInTheGivenZoneNotTheHours() throws Exception {
        Date lateEvening = at("2024-05-03 23:00", UTC);
        Date earlyMorning = at("2024-05-04 01:00", UTC);
        // 23:00 and 01:00 UTC fall on the 3rd and the 4th in UTC, giving 1.
        assertEquals(1, DateUtils.daysBetween(lateEvening, earlyMorning, UTC, false));
        // In London (UTC+1) both times fall on the 4th.
        assertEquals(0, DateUtils.daysBetween(lateEvening, earlyMorning, LONDON, false));
        // Midnight to midnight seven dates apart gives 7 when no zone change intervenes.
        assertEquals(7, DateUtils.daysBetween(at("2024-05-03 00:00", UTC), at("2024-05-10 00:00", UTC), UTC, false));
    }

    @Test
    public void daysFromNowUseTheCalendarsZone() throws Exception {
        Calendar calendar = Calendar.getInstance(UTC);
        // The Calendar overload takes its zone from the calendar, UTC here, and gives the same 1
        // as the UTC case above.
        assertEquals(1, DateUtils.daysBetween(calendar, at("2024-05-03 23:00", UTC), at("2024-05-04 01:00", UTC)));
    }

    @Test
    public void differenceIsWallClockMinutes() throws Exception {
        // 10:00 to 12:15 on the same day is 135 minutes.
        assertEquals(135, DateUtils.difference(at("2024-05-03 10:00", UTC), at("2024-05-03 12:15", UTC), UTC, false));
        // 00:30 GMT to 02:30 BST on the spring-forward night: one real hour, two on the clock.
        Date start = at("2024-03-31 00:30", UTC);
        // One real hour later is 01:30 UTC.
        Date end = new Date(start.getTime() + 60L * 60L * 1000L);
        assertEquals(60, DateUtils.difference(start, end, UTC, false));
        // In London, 00:30 UTC reads 00:30 GMT and 01:30 UTC reads 02:30 BST, so the clocks differ
        // by 120 minutes. Swapping the arguments gives -120.
        assertEquals(120, DateUtils.difference(start, end, LONDON, false));
        assertEquals(-120, DateUtils.difference(end, start, LONDON, false));
    }
}
