/*
 * Builds a DateFormatterProvider for three fixed patterns. Each pattern is mapped to a
 * DateFormatType and wrapped as a DateFormatter2 that forwards to DateFormatter.format. The
 * provider is bound to the locale ApiSettings returns at the time of this call.
 */
package unnamed;

import com.solvito.android.dateFormatter.DateFormatType;

import net.brasaro.android.api.ApiSettings;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class DateFormatterFactory {

    public static DateFormatterProvider createDateFormatterProvider() {
        Map<String, DateFormatter2> formatters = new HashMap<String, DateFormatter2>();
        formatters.put("EEE d MMM yyyy", createFormatter(DateFormatType.DateFormatTypeEEEddMMMyyyy));
        formatters.put("MMMM yyyy", createFormatter(DateFormatType.DateFormatTypeMMY));
        formatters.put("MMM yyyy", createFormatter(DateFormatType.DateFormatTypeMY));
        return new CachingDateFormatterProvider(ApiSettings.getLocale(), formatters);

    }

    private static DateFormatter2 createFormatter(final DateFormatType type) {
        return new DateFormatter2() {
            @Override
            public String format(Date date, TimeZone timeZone) {
                // The timeZone argument is not passed on, so the output depends only on the type
                // and the date.
                return DateFormatter.format(type, date);
            }
        };
    }
}
