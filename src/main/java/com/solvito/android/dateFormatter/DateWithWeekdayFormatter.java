/*
 * Joins the abbreviated weekday name with a date formatted by numbered style, choosing order and
 * style from the locale's language.
 */
package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.Locale;

import unnamed.DateFormatting;

public final class DateWithWeekdayFormatter implements DateFormatter {
    @Override
    public final String format(Date date, Locale locale) {
        String weekday = DateFormatting.formatPattern("EEE", date, locale);

        if (locale.getLanguage().equalsIgnoreCase("ja")
                || locale.getLanguage().equalsIgnoreCase("zh")
                || locale.getLanguage().equalsIgnoreCase("ko")) {
            // Japanese, Chinese and Korean get a style-1 date with the weekday in parentheses
            // after it.
            return DateFormatting.formatStyle(1, date, locale) + " (" + weekday + ")";
        }
        else {
            return weekday + " " + DateFormatting.formatStyle(2, date, locale);
        }
    }

}
