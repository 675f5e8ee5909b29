package unnamed;

import java.util.Locale;

/**
 * Writes a whole hour of the day (0 to 24) as a short label, following the clock setting: "6am",
 * "12pm" on a 12-hour clock, "06", "18" on a 24-hour clock.
 */
public final class HourFormatter implements TimeFormatter {
    private final ItemCounter clockFormat;

    public HourFormatter(ItemCounter clockFormat) {
        this.clockFormat = clockFormat;
    }

    public String format(int hour) {
        if (clockFormat.count() == 12) {
            int dayHour = hour % 24;
            int shown = dayHour % 12 == 0 ? 12 : dayHour % 12;
            return shown + (dayHour < 12 ? "am" : "pm");
        }
        return String.format(Locale.US, "%02d", hour);
    }
}
