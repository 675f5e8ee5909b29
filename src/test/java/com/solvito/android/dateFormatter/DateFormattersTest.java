/*
 * Checks that each date formatter turns one fixed instant into the expected text for several
 * locales. Setup pins the default locale and sets the formatting time zone, so the results do not
 * depend on the host machine. Teardown puts the previous default locale back.
 */
package com.solvito.android.dateFormatter;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.DateDefaults;

public class DateFormattersTest {
    /** Tuesday 5 March 2024, 15:07 UTC. */
    private final Date date = new Date(1709651220000L);
    private Locale saved;

    @Before
    public void utc() {
        // The current default is saved before it is replaced, so restore can hand it back to later
        // tests running in the same JVM.
        saved = Locale.getDefault();
        Locale.setDefault(Locale.UK);
        // Without a fixed zone, the hour in the time assertions would shift with the host's zone.
        DateDefaults.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void localizedPatternPicksLocaleThenLanguageThenDefault() {
        DateFormatter formatter = new LocalizedPatternFormatter();
        assertEquals("Mar 5 2024", formatter.format(date, Locale.US));
        assertEquals("2024年3月5日", formatter.format(date, Locale.JAPAN));
        assertEquals("5 Mar 2024", formatter.format(date, Locale.UK));
    }

    @Test
    public void monthYearFollowsLanguage() {
        DateFormatter formatter = new MonthYearFormatter();
        assertEquals("March 2024", formatter.format(date, Locale.UK));
        assertEquals("2024年3月", formatter.format(date, Locale.CHINA));
        assertEquals("març 2024", formatter.format(date, new Locale("ca")));
    }

    @Test
    public void timesIn24HourAndAmPm() {
        assertEquals("15:07", new TimeFormatter().format(date, Locale.US));
        // The am/pm marker is wrapped in r tags. In the Korean case the marker comes before the
        // time and the tags are left empty.
        assertEquals("3:07<r>pm</r>", new TimeAmPmFormatter().format(date, Locale.UK));
        assertEquals("오후3:07<r></r>", new TimeAmPmFormatter().format(date, Locale.KOREA));
    }
}
