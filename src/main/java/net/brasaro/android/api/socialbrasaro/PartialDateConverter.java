package net.brasaro.android.api.socialbrasaro;

import com.solvito.util.FlexibleDate;

import unnamed.DateFormatPair;

/**
 * Writes a FlexibleDate as a day ("yyyy-MM-dd") or, for a whole-month date, as a month
 * ("yyyy-MM"). A date with no day set, or any time, is written as null.
 */
public final class PartialDateConverter implements ValueConverter {
    private final DateFormatPair formats;

    public PartialDateConverter(DateFormatPair formats) {
        this.formats = formats;
    }

    @Override
    public boolean handles(Object value) {
        return value instanceof FlexibleDate;
    }

    @Override
    public Object convert(Object value) {
        return formats.format((FlexibleDate) value);
    }
}
