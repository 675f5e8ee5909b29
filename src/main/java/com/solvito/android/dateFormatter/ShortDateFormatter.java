/*
 * Formats a date in one of two numbered styles: style 1 for Japanese, Chinese and Korean, and
 * style 2 for every other language.
 */
package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.Locale;

import unnamed.DateFormatting;

public final class ShortDateFormatter implements DateFormatter {
    @Override
    public final String format(Date date, Locale locale) {
        // Only the language part is compared, ignoring case.
        if (locale.getLanguage().equalsIgnoreCase("ja")
                || locale.getLanguage().equalsIgnoreCase("zh")
                || locale.getLanguage().equalsIgnoreCase("ko")) {
            return DateFormatting.formatStyle(1, date, locale);
        }
        else {
            return DateFormatting.formatStyle(2, date, locale);
        }
    }
}
