/*
 * Formats a date for a given time zone into display text.
 */
package unnamed;

import java.util.Date;
import java.util.TimeZone;

public interface DateFormatter2 {

    String format(Date date, TimeZone timeZone);
}
