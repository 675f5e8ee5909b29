/*
 * Formats a date with weekday, day, month, year and hour:minute, using a hand-written pattern
 * picked by locale.
 */
package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.Locale;

import unnamed.DateFormatting;

public final class FullDateTimeFormatter implements DateFormatter {
    @Override
    public final String format(Date date, Locale locale) {
        // Language checks ignore region, so zh_TW and zh_CN share one pattern, while the US branch
        // below needs an exact Locale.US match.
        if (locale.getLanguage().equalsIgnoreCase("ja")
                || locale.getLanguage().equalsIgnoreCase("zh")) {
            return DateFormatting.formatPattern("yyyy年MMMMd日(EEE) HH:mm", date, locale);
        }
        else if (locale.getLanguage().equalsIgnoreCase("ko")) {
            return DateFormatting.formatPattern("yyyy년 MMMM d일 (EEE) HH:mm", date, locale);
        }
        else if (locale.equals(Locale.US)) {
            return DateFormatting.formatPattern("EEE MMM d yyyy HH:mm", date, locale);
        }
        else {
            return DateFormatting.formatPattern("EEE d MMM yyyy HH:mm", date, locale);
        }
    }
}
