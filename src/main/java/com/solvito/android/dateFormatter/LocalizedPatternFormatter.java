/*
 * Formats a date with no weekday or time from one pattern, looked up in two static tables that are
 * filled once at class load and only read afterwards.
 */
package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.DateFormatting;

/**
 * Picks a date pattern by exact locale first, then by language, falling back to a default.
 */
public final class LocalizedPatternFormatter implements DateFormatter {
    private static final Map<Locale, String> localePatterns = new HashMap<Locale, String>();
    private static final Map<String, String> languagePatterns = new HashMap<String, String>();

    static {
        languagePatterns.put("ja", "yyyy年MMMMd日");
        languagePatterns.put("zh", "yyyy年M月d日");
        languagePatterns.put("ko", "yyyy년 MMMM d일");
        localePatterns.put(java.util.Locale.US, "MMM d yyyy");
    }

    @Override
    public final String format(Date date, Locale locale) {
        // This default applies when neither table matches, for example en_GB or fr_FR.
        String pattern = "d MMM yyyy";
    
        // An exact locale match wins, so en_US gets the month-first pattern; zh_TW misses here and
        // resolves by language to the zh pattern with a numeric month.
        if (localePatterns.containsKey(locale)) {
            pattern = localePatterns.get(locale);
        }
        else if (languagePatterns.containsKey(locale.getLanguage())) {
            pattern = languagePatterns.get(locale.getLanguage());
        }
    
        return DateFormatting.formatPattern(pattern, date, locale);
    }
}
