package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Month and year for Russian, with the month's full stand-alone (nominative) name rather than the
 * genitive form that a day-month pattern would give.
 */
final class RussianMonthYearFormatter implements DateFormatter2 {
    private final Locale locale;

    RussianMonthYearFormatter(Locale locale) {
        this.locale = locale;
    }

    @Override
    public String format(Date date, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("LLLL yyyy", locale);
        format.setTimeZone(timeZone);
        return format.format(date);
    }
}
