/*
 * Formats hour and minute with the HH:mm pattern through the overload that takes no locale, so the
 * locale argument plays no part.
 */
package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.Locale;

import unnamed.DateFormatting;

public final class TimeFormatter implements DateFormatter {
    @Override
    public final String format(Date date, Locale locale) {
        return DateFormatting.formatPattern("HH:mm", date);
    }
}
