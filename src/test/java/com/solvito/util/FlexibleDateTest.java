/*
 * Tests FlexibleDate, which covers a single day, a whole month or any time, for its URL form and
 * its comparisons. Before each test the calendar provider is set to UTC calendars, so day and
 * month boundaries are computed in UTC and agree with the instants the utc helper builds.
 */
package com.solvito.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

public class FlexibleDateTest {
    @Before
    public void utcCalendar() {
        FlexibleDate.setCalendarProvider(() -> Calendar.getInstance(TimeZone.getTimeZone("UTC")));
    }

    /**
     * Takes a 1-based month and converts it to Calendar's 0-based month. clear() zeroes seconds
     * and milliseconds, so equal arguments always give equal instants.
     */
    private static Date utc(int year, int month, int day, int hour) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(year, month - 1, day, hour, 0);
        return cal.getTime();
    }

    @Test
    public void urlStringNamesDayMonthOrAnytime() {
        // 23:00 UTC is still the 9th, so the day string is 2024-03-09.
        assertEquals("2024-03-09", new FlexibleDate(utc(2024, 3, 9, 23)).toUrlString());
        assertEquals("2024-03", new FlexibleDate(utc(2024, 3, 9, 0), FlexibleDate.FlexibleWindow.WindowMonth).toUrlString());
        assertEquals("anytime", FlexibleDate.ANYTIME.toUrlString());
        assertTrue(FlexibleDate.DEFAULT.isUnspecified());
        assertFalse(FlexibleDate.ANYTIME.isUnspecified());
    }

    @Test
    public void dayWindowComparesWholeDays() {
        FlexibleDate day = new FlexibleDate(utc(2024, 3, 9, 18));
        assertTrue(day.isOnDay(utc(2024, 3, 9, 1)));
        // isBefore is false anywhere on the same day and becomes true only from the next midnight.
        // isAfter is true for the previous day and false at the day's own midnight.
        assertFalse(day.isBefore(utc(2024, 3, 9, 23)));
        assertTrue(day.isBefore(utc(2024, 3, 10, 0)));
        assertTrue(day.isAfter(utc(2024, 3, 8, 23)));
        assertFalse(day.isAfter(utc(2024, 3, 9, 0)));
    }

    @Test
    public void monthWindowCoversTheWholeMonth() {
        FlexibleDate march = new FlexibleDate(utc(2024, 3, 20, 0), FlexibleDate.FlexibleWindow.WindowMonth);
        assertTrue(march.contains(utc(2024, 3, 1, 0)));
        assertFalse(march.contains(utc(2024, 4, 1, 0)));
        // A month window is not before a point that falls inside the month, even late on its last
        // day.
        assertFalse(march.isBefore(utc(2024, 3, 31, 12)));
        assertTrue(march.overlaps(new FlexibleDate(utc(2024, 3, 5, 0))));
        assertFalse(march.overlaps(new FlexibleDate(utc(2024, 4, 5, 0))));
        // Two month windows built from different days of the same month match.
        assertTrue(march.matches(new FlexibleDate(utc(2024, 3, 2, 0), FlexibleDate.FlexibleWindow.WindowMonth)));
        // isOnDay is false for a month window, even on the date it was built from.
        assertFalse(march.isOnDay(utc(2024, 3, 20, 0)));
        // ANYTIME overlaps a month window and is never before a given date.
        assertTrue(FlexibleDate.ANYTIME.overlaps(march));
        assertFalse(FlexibleDate.ANYTIME.isBefore(utc(2024, 3, 1, 0)));
    }
}
