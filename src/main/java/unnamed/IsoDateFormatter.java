/*
 * Formats dates as ISO-style date-time text down to the second, with no zone suffix, in UTC with
 * the US locale, so the output is the same on any device setting.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.brasaro.android.api.socialbrasaro.DateFormatter;

public final class IsoDateFormatter implements DateFormatter
{
	private final SimpleDateFormat isoFormat;
	
	public IsoDateFormatter()
	{
		this.isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		this.isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	@Override
	public final String format(Date date)
	{
		return this.isoFormat.format(date);
	}
}
