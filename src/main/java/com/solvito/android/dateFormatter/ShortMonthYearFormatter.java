/*
 * Formats month and year with an abbreviated month name, except for Japanese, Chinese and Korean,
 * whose patterns match the full month-year formatter.
 */
package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.Locale;

import unnamed.DateFormatting;
import unnamed.LocaleTextConverter;

public final class ShortMonthYearFormatter implements DateFormatter {
    @Override
    public final String format(Date date, Locale currentLocale) {
        String lang = currentLocale.getLanguage();

        if (lang.equalsIgnoreCase("ja") || lang.equalsIgnoreCase("zh")) {
            return DateFormatting.formatPattern("yyyy年M月", date, currentLocale);
        }
        else if (lang.equalsIgnoreCase("ko")) {
            return DateFormatting.formatPattern("yyyy년 MMMM", date, currentLocale);
        }
        else if (lang.equalsIgnoreCase("ca")) {
            // Catalan text goes through LocaleTextConverter after formatting, using the same
            // locale; the pattern is the same as in the default branch.
            return LocaleTextConverter.convert(DateFormatting.formatPattern("MMM yyyy", date, currentLocale), currentLocale);
        }
        else {
            return DateFormatting.formatPattern("MMM yyyy", date, currentLocale);
        }
    }
}
