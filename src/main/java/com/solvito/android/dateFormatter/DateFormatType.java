package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.Locale;

/**
 * The kinds of date label the app shows, each with the formatter that writes it.
 */
public enum DateFormatType {
    /** Day and month, e.g. "12 Mar". */
    DateFormatTypeDM(new MonthDayDateFormatter()),
    /** Weekday, day, month and year, e.g. "Tue 12 Mar 2024". */
    DateFormatTypeEEEddMMMyyyy(new FullDateWeekdayFormatter()),
    /** As DateFormatTypeEEEddMMMyyyy, plus the time. */
    DateFormatTypeEEEddMMMyyyyHHmm(new FullDateTimeFormatter()),
    /** Short month and year, e.g. "Mar 2024". */
    DateFormatTypeMMY(new ShortMonthYearFormatter()),
    /** Month and year, e.g. "March 2024". */
    DateFormatTypeMY(new MonthYearFormatter()),
    TwelveHourTimeFormat(new TimeAmPmFormatter()),
    TwentyFourHourTimeFormat(new TimeFormatter());

    private final DateFormatter formatter;

    DateFormatType(DateFormatter formatter) {
        this.formatter = formatter;
    }

    public DateFormatter getFormatter() {
        return formatter;
    }

    public String format(Date date, Locale locale) {
        return formatter.format(date, locale);
    }
}
