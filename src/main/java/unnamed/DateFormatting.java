package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates by pattern or by java.text.DateFormat style, in the DateDefaults time zone.
 */
public final class DateFormatting {
    private DateFormatting() {
    }

    public static String formatPattern(String pattern, Date date, Locale locale) {
        return format(new SimpleDateFormat(pattern, locale), date);
    }

    public static String formatPattern(String pattern, Date date) {
        return formatPattern(pattern, date, Locale.getDefault());
    }

    public static String formatStyle(int style, Date date, Locale locale) {
        return format(DateFormat.getDateInstance(style, locale), date);
    }

    /** The short weekday name in the default locale. */
    public static String formatWeekday(Date date) {
        return formatPattern("EEE", date);
    }

    private static String format(DateFormat format, Date date) {
        format.setTimeZone(DateDefaults.getTimeZone());
        return format.format(date);
    }
}
