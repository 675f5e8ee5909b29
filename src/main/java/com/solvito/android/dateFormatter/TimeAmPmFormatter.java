/*
 * Formats an hour:minute time with the am/pm marker wrapped in tags, then, for Korean, moves the
 * marker to the front.
 */
package com.solvito.android.dateFormatter;

import java.util.Date;
import java.util.Locale;

import unnamed.DateFormatting;

public final class TimeAmPmFormatter implements DateFormatter {
    @Override
    public final String format(Date date, Locale locale) {
        // The marker text is taken from the locale argument. The
        // <r></r> tags wrap the am/pm marker.
        String dateString = DateFormatting.formatPattern("h:mm'<r>'aa'</r>'", date, locale);

        if (locale.getLanguage().equalsIgnoreCase("ko")) {
            if (dateString.contains("오후")) {
                String amPmSymbol = "오후";
                // The marker is removed where it stood and put in front, leaving empty tags
                // behind: 3:05<r>오후</r> becomes 오후3:05<r></r>.
                dateString = dateString.replace(amPmSymbol, "");
                dateString = amPmSymbol + dateString;
            }

            // This check runs separately after the 오후 case; text with neither marker is returned
            // unchanged.
            if (dateString.contains("오전")) {
                String amPmSymbol = "오전";
                dateString = dateString.replace(amPmSymbol, "");
                dateString = amPmSymbol + dateString;
            }
        }
        
        return dateString;
    }
}
