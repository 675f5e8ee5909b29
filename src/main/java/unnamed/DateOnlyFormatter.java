/*
 * Formats dates as year-month-day text in UTC with the US locale, so the output does not depend on
 * the device's time zone or language. For example, a moment just after midnight UTC formats as
 * that UTC day everywhere.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.brasaro.android.api.socialbrasaro.DateFormatter;

public final class DateOnlyFormatter implements DateFormatter
{
	private final SimpleDateFormat dateFormat;
	
	public DateOnlyFormatter()
	{
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	@Override
	public final String format(Date date)
	{
		return this.dateFormat.format(date);
	}
}
