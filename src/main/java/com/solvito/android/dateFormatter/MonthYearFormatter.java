/*
 * Formats month and year, with a numeric month for Japanese and Chinese and a full month name for
 * other languages.
 */
package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.Locale;

import unnamed.DateFormatting;
import unnamed.LocaleTextConverter;

public final class MonthYearFormatter implements DateFormatter {
    @Override
    public final String format(Date date, Locale locale) {
        String lang = locale.getLanguage();

        if (lang.equalsIgnoreCase("ja") || lang.equalsIgnoreCase("zh")) {
            return DateFormatting.formatPattern("yyyy年M月", date, locale);
        }
        else if (lang.equalsIgnoreCase("ko")) {
            return DateFormatting.formatPattern("yyyy년 MMMM", date, locale);
        }
        else if (lang.equalsIgnoreCase("ca")) {
            // Catalan output is passed through LocaleTextConverter with the same locale before it
            // is returned; every other branch returns the formatted text directly.
            return LocaleTextConverter.convert(DateFormatting.formatPattern("MMMM yyyy", date, locale), locale);
        }
        else {
            return DateFormatting.formatPattern("MMMM yyyy", date, locale);
        }
    }
}
