/*
 * Turns Calendar values into text with the given formatter; a caller asks handles first and calls
 * convert only for values it accepts.
 */
package unnamed;

import java.util.Calendar;

import net.brasaro.android.api.socialbrasaro.DateFormatter;
import net.brasaro.android.api.socialbrasaro.ValueConverter;

/**
 * Writes a Calendar as its day only, with the given formatter.
 */
public final class DateOnlyConverter implements ValueConverter {
    private final DateFormatter formatter;

    public DateOnlyConverter(DateFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public boolean handles(Object value) {
        return value instanceof Calendar;
    }

    @Override
    public Object convert(Object value) {
        // The cast relies on handles having accepted the value; any other type throws
        // ClassCastException.
        return formatter.format(((Calendar) value).getTime());
    }
}
