package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.solvito.util.FlexibleDate;

/**
 * Reads a link's date: a day in the formatter's day pattern, or a whole month in its month pattern.
 */
public final class DateParser {

	private final FlexibleDateProvider dateProvider;

	public DateParser(FlexibleDateProvider dateProvider) {
		this.dateProvider = dateProvider;
	}

	/** Null when the text fits neither pattern. */
	public FlexibleDate parse(String text, DateFormatter formats) {
		if (text == null) {
			return null;
		}
		Date day = parse(text, formats.getDayPattern());
		if (day != null) {
			return dateProvider.fromMillis(day.getTime());
		}
		Date month = parse(text, formats.getMonthPattern());
		return month == null ? null : new FlexibleDate(month, FlexibleDate.FlexibleWindow.WindowMonth);
	}

	private static Date parse(String text, String pattern) {
		if (pattern == null || text.length() != pattern.length()) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(DateDefaults.getTimeZone());
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
