package unnamed;

import java.util.TimeZone;

/**
 * The time zone in which the app formats dates; the app sets it at start.
 */
public final class DateDefaults {
    private static TimeZone timeZone = TimeZone.getDefault();

    private DateDefaults() {
    }

    public static void setTimeZone(TimeZone zone) {
        timeZone = zone;
    }

    public static TimeZone getTimeZone() {
        return timeZone;
    }
}
