/*
 * Formats weekday, month and day without the year; Japanese, Chinese and Korean put the weekday in
 * parentheses after the date, and other languages put it first.
 */
package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.Locale;

import unnamed.DateFormatting;

public final class WeekdayMonthDayFormatter implements DateFormatter {
    @Override
    public final String format(Date date, Locale locale) {
        if (locale.getLanguage().equalsIgnoreCase("ja")
                || locale.getLanguage().equalsIgnoreCase("zh")) {
            return DateFormatting.formatPattern("MMMMd日(EEE)", date, locale);
        }
        else if (locale.getLanguage().equalsIgnoreCase("ko")) {
            return DateFormatting.formatPattern("MMMM d일 (EEE)", date, locale);
        }
        else if (locale.equals(Locale.US)) {
            // Only an exact Locale.US match gets the comma-separated month-first form; other
            // English locales use the day-first default.
            return DateFormatting.formatPattern("EEE MMM, d", date, locale);
        }
        else {
            return DateFormatting.formatPattern("EEE d MMM", date, locale);
        }
    }
}
