package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.Locale;

/**
 * Formats a date for one kind of label in the given locale.
 */
public interface DateFormatter {
    String format(Date date, Locale locale);
}
