package unnamed;

import com.solvito.android.dateFormatter.DateFormatType;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.brasaro.android.api.ApiSettings;

/**
 * Formats dates in the user's locale (ApiSettings.getLocale), by label kind or by pattern. An
 * instance carries the day and month patterns of a date format (as links write dates).
 */
public final class DateFormatter {

    private final String dayPattern;
    private final String monthPattern;

    public DateFormatter(String dayPattern, String monthPattern) {
        this.dayPattern = dayPattern;
        this.monthPattern = monthPattern;
    }

    public String getDayPattern() {
        return dayPattern;
    }

    public String getMonthPattern() {
        return monthPattern;
    }

    public static String format(DateFormatType type, Date date) {
        return type.format(date, ApiSettings.getLocale());
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, ApiSettings.getLocale()).format(date);
    }

    /**
     * The month's stand-alone name, e.g. "March".
     */
    public static String formatMonth(Date date) {
        return format("LLLL", date);
    }

    /**
     * The weekday's short name, e.g. "Tue".
     */
    public static String formatDayOfWeek(Date date) {
        return format("EEE", date);
    }
}
