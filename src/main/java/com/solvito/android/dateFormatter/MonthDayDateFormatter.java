/*
 * Formats only month and day, with no year or weekday, picking a pattern by language and, for US
 * English, by exact locale.
 */
package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.Locale;

import unnamed.DateFormatting;

public final class MonthDayDateFormatter implements DateFormatter {
    @Override
    public final String format(Date date, Locale locale) {
        if (locale.getLanguage().equalsIgnoreCase("ja")
                || locale.getLanguage().equalsIgnoreCase("zh")) {
            return DateFormatting.formatPattern("MMMMd日", date, locale);
        }
        else if (locale.getLanguage().equalsIgnoreCase("ko")) {
            return DateFormatting.formatPattern("MMMM d일", date, locale);
        }
        else if (locale.equals(Locale.US)) {
            // US English separates month and day with a comma, unlike the day-first default below.
            return DateFormatting.formatPattern("MMM, d", date, locale);
        }
        else {
            return DateFormatting.formatPattern("d MMM", date, locale);
        }
    }
}
