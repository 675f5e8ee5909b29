/*
 * Converts dates to and from year-month-day text, using calendars from CalendarFactory. parse sets
 * only the year, month and day fields and returns null on empty or malformed input. format writes
 * the year as is and pads the month and day to two digits.
 */
package net.brasaro.android.api.remoteconfig;

import java.util.Calendar;
import java.util.Date;

import com.solvito.util.StringUtils;

import unnamed.CalendarFactory;

public final class DateStringConverter implements DateConverter {

    @Override
    public final Date parse(String entryDate) {
        Date date = null;
        if (!StringUtils.isEmpty(entryDate)) {
            Calendar calendar = CalendarFactory.newCalendar();
            String[] split = entryDate.split("-");
            // Anything other than exactly three dash-separated parts yields null, for example text
            // with an extra dash or a missing part.
            if (split.length == 3) {
                Integer year = null;
                Integer month = null;
                Integer day = null;

                try {
                    year = Integer.valueOf(split[0]);
                    // Calendar months start at 0, so a month part of 3 is set as 2.
                    month = Integer.valueOf(split[1]) - 1;
                    day = Integer.valueOf(split[2]);
                } catch (Exception e) {
                    // an unparsable part leaves the date unset
                }

                // A non-numeric part throws before its variable is assigned, leaving it null, so
                // no calendar field is changed and null is returned.
                if (year != null && month != null && day != null) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    date = calendar.getTime();
                }
            }
        }
        return date;
    }
    
    @Override
    public final String format(Date date) {
        Calendar calendar = CalendarFactory.newCalendar();
        calendar.setTime(date);
        String dateString = "";
        // The year is written unpadded.
        dateString += "" + calendar.get(Calendar.YEAR);
        dateString += "-";
        // Adds 1 back to the zero-based month, so Calendar month 6 is written as "07".
        dateString += padTwoDigits(String.valueOf(calendar.get(Calendar.MONTH) + 1));
        dateString += "-";
        dateString += padTwoDigits(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        return dateString;
    }
    
    @Override
    public final String formatToday() {
        // Both this call and format take their calendar from CalendarFactory, so the text is the
        // current day in that calendar's time zone.
        return format(CalendarFactory.newCalendar().getTime());
    }
    
    private String padTwoDigits(String str) {
        // Only one-character strings are padded: "9" becomes "09", while "12" stays as it is.
        if (str.length() == 1) {
            return "0" + str;
        }
        return str;
    }
    
}
