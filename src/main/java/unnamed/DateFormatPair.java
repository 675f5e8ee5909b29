package unnamed;

import com.solvito.util.FlexibleDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A day pattern and a month pattern for the dates of a recent search. A date written with the
 * month pattern stands for the whole month (FlexibleWindow.WindowMonth). Dates are read and
 * written in the app's time zone (DateDefaults).
 */
public final class DateFormatPair {
    private final String dayPattern;
    private final String monthPattern;

    public DateFormatPair(String dayPattern, String monthPattern) {
        this.dayPattern = dayPattern;
        this.monthPattern = monthPattern;
    }

    public String format(FlexibleDate date) {
        if (date == null || date.getDate() == null || date.isAnytime()) {
            return null;
        }
        String pattern = date.getWindow() == FlexibleDate.FlexibleWindow.WindowMonth ? monthPattern : dayPattern;
        return create(pattern).format(date.getDate());
    }

    /**
     * Text in the day pattern gives a day, text in the month pattern a whole month; null, as
     * format writes any time, gives any time; anything else FlexibleDate.DEFAULT, the unset date.
     */
    public FlexibleDate parse(String text) {
        if (text == null) {
            return new FlexibleDate(FlexibleDate.FlexibleWindow.WindowAnytime);
        }
        Date day = parse(dayPattern, text);
        if (day != null) {
            return new FlexibleDate(day);
        }
        Date month = parse(monthPattern, text);
        if (month != null) {
            return new FlexibleDate(month, FlexibleDate.FlexibleWindow.WindowMonth);
        }
        return FlexibleDate.DEFAULT;
    }

    private static Date parse(String pattern, String text) {
        SimpleDateFormat format = create(pattern);
        format.setLenient(false);
        try {
            Date date = format.parse(text);
            // Only text written wholly in this pattern counts ("2024-05" is no day).
            return format.format(date).equals(text) ? date : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static SimpleDateFormat create(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(DateDefaults.getTimeZone());
        return format;
    }
}
