/*
 * Formats a full date with weekday and no time, choosing a hand-written pattern per locale with
 * the same branch order as the date-time formatter.
 */
package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.Locale;

import unnamed.DateFormatting;

public final class FullDateWeekdayFormatter implements DateFormatter {
    @Override
    public final String format(Date date, Locale locale) {
        if (locale.getLanguage().equalsIgnoreCase("ja")
                || locale.getLanguage().equalsIgnoreCase("zh")) {
            return DateFormatting.formatPattern("yyyy年MMMMd日(EEE)", date, locale);
        }
        else if (locale.getLanguage().equalsIgnoreCase("ko")) {
            return DateFormatting.formatPattern("yyyy년 MMMM d일 (EEE)", date, locale);
        }
        else if (locale.equals(Locale.US)) {
            return DateFormatting.formatPattern("EEE MMM d yyyy", date, locale);
        }
        else {
            return DateFormatting.formatPattern("EEE d MMM yyyy", date, locale);
        }
    }
}
