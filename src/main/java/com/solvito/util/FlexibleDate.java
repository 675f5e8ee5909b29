package com.solvito.util;

import android.content.Context;

import com.solvito.android.dateFormatter.DateFormatType;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.CalendarProvider;
import unnamed.DateDefaults;

/**
 * A travel date that may be flexible: one day, a whole month (the month of the date), or any
 * time. Days and months are counted in the calendar the provider hands out.
 */
public class FlexibleDate implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum FlexibleWindow {
        WindowDay, WindowMonth, WindowAnytime
    }

    /** No date chosen yet. */
    public static final FlexibleDate DEFAULT = new FlexibleDate((Date) null, FlexibleWindow.WindowDay);
    public static final FlexibleDate ANYTIME = new FlexibleDate(FlexibleWindow.WindowAnytime);

    private static CalendarProvider calendarProvider = new CalendarProvider() {
        @Override
        public Calendar getCalendar() {
            return Calendar.getInstance(DateDefaults.getTimeZone());
        }
    };

    private final Date date;
    private final FlexibleWindow window;

    public FlexibleDate(Date date) {
        this(date, FlexibleWindow.WindowDay);
    }

    public FlexibleDate(Date date, FlexibleWindow window) {
        this.date = date == null ? null : new Date(date.getTime());
        this.window = window == null ? FlexibleWindow.WindowDay : window;
    }

    /** The window from the current day, which the wheel picker opens on for any time. */
    public FlexibleDate(FlexibleWindow window) {
        this(new Date(), window);
    }

    public FlexibleDate(long millis) {
        this(new Date(millis));
    }

    public static void setCalendarProvider(CalendarProvider provider) {
        calendarProvider = provider;
    }

    private static Calendar calendar() {
        return calendarProvider.getCalendar();
    }

    /** The start of the current day. */
    public static Date today() {
        return startOfDay(new Date());
    }

    private static Date startOfDay(Date date) {
        Calendar cal = calendar();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    private static long endOfDay(Date date) {
        Calendar cal = calendar();
        cal.setTime(startOfDay(date));
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis();
    }

    /** First instant of the window; Long.MIN_VALUE when it has no date. */
    private long start() {
        if (date == null || window == FlexibleWindow.WindowAnytime) {
            return Long.MIN_VALUE;
        }
        Calendar cal = calendar();
        cal.setTime(startOfDay(date));
        if (window == FlexibleWindow.WindowMonth) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
        return cal.getTimeInMillis();
    }

    /** First instant after the window; Long.MAX_VALUE when it has no date. */
    private long end() {
        if (date == null || window == FlexibleWindow.WindowAnytime) {
            return Long.MAX_VALUE;
        }
        Calendar cal = calendar();
        cal.setTimeInMillis(start());
        cal.add(window == FlexibleWindow.WindowMonth ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis();
    }

    public Date getDate() {
        return date == null ? null : new Date(date.getTime());
    }

    public FlexibleWindow getWindow() {
        return window;
    }

    public FlexibleWindow getFlexibleWindow() {
        return window;
    }

    public boolean isFlexible() {
        return window != FlexibleWindow.WindowDay;
    }

    public boolean isAnytime() {
        return window == FlexibleWindow.WindowAnytime;
    }

    public boolean isUnspecified() {
        return date == null && window != FlexibleWindow.WindowAnytime;
    }

    /** True when the whole window ends before the day of the given date. */
    public boolean isBefore(Date other) {
        return end() <= startOfDay(other).getTime();
    }

    /** True when the whole window starts after the day of the given date. */
    public boolean isAfter(Date other) {
        return start() >= endOfDay(other);
    }

    /** True for a single-day date on the day of the given one. */
    public boolean isOnDay(Date other) {
        return window == FlexibleWindow.WindowDay && date != null && start() == startOfDay(other).getTime();
    }

    public boolean isSameDay(Date other) {
        return isOnDay(other);
    }

    public boolean contains(Date other) {
        return other.getTime() >= start() && other.getTime() < end();
    }

    /** Same window over the same day or month. */
    public boolean matches(FlexibleDate other) {
        return other != null && window == other.window && (date == null) == (other.date == null)
                && start() == other.start();
    }

    public boolean overlaps(FlexibleDate other) {
        return other != null && start() < other.end() && other.start() < end();
    }

    /** The date as a URL path segment: "2024-03-12", "2024-03" or "anytime". */
    public String toUrlString() {
        if (date == null || window == FlexibleWindow.WindowAnytime) {
            return "anytime";
        }
        SimpleDateFormat format = new SimpleDateFormat(window == FlexibleWindow.WindowMonth ? "yyyy-MM" : "yyyy-MM-dd", Locale.US);
        format.setTimeZone(calendar().getTimeZone());
        return format.format(date);
    }

    /**
     * The label shown for the date: the anyResId text for any time, the month for a month
     * window, else the day in the given format.
     */
    public String format(Context context, int anyResId, DateFormatType type) {
        if (date == null || window == FlexibleWindow.WindowAnytime) {
            return context.getString(anyResId);
        }
        if (window == FlexibleWindow.WindowMonth) {
            return DateFormatType.DateFormatTypeMY.format(date, Locale.getDefault());
        }
        return type.format(date, Locale.getDefault());
    }

    /** The short label: day and month. */
    public String format(Context context, int anyResId) {
        return format(context, anyResId, DateFormatType.DateFormatTypeDM);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FlexibleDate && matches((FlexibleDate) other);
    }

    @Override
    public int hashCode() {
        return window.hashCode() * 31 + Long.valueOf(start()).hashCode();
    }

    @Override
    public String toString() {
        return toUrlString();
    }
}
