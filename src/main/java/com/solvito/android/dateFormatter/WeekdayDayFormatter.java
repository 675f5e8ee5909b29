/*
 * Formats the abbreviated weekday and the day of the month, and for Chinese strips a leading
 * weekday prefix.
 */
package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.Locale;

import unnamed.DateFormatting;

public final class WeekdayDayFormatter implements DateFormatter {
    @Override
    public final String format(Date date, Locale locale) {
        String dayText = DateFormatting.formatPattern("EEE d", date, locale);

        if (locale.getLanguage().equalsIgnoreCase("zh")) {
            // Each strip removes as many leading characters as its marker has, so 星期一 5 becomes 一
            // 5; the later checks see the trimmed text.
            if (dayText.indexOf("星期") >= 0)
                dayText = dayText.substring(2);
            
            if (dayText.indexOf("週") >= 0)
                dayText = dayText.substring(1);
            
            if (dayText.indexOf("周") >= 0)
                dayText = dayText.substring(1);
        }
        
        return dayText;
    }

}
