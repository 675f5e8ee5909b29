package net.brasaro.android.api.socialbrasaro;

import java.util.Date;

/**
 * Writes a point in time (a Date) with the given formatter, e.g. when a search was made.
 */
public final class IsoDateConverter implements ValueConverter {
    private final DateFormatter formatter;

    public IsoDateConverter(DateFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public boolean handles(Object value) {
        return value instanceof Date;
    }

    @Override
    public Object convert(Object value) {
        return formatter.format((Date) value);
    }
}
