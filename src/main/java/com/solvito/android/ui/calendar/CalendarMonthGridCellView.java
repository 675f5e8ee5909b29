package com.solvito.android.ui.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One day of a month grid: the day number, bold for today and lighter at weekends.
 */
public class CalendarMonthGridCellView extends FrameLayout {

    private static final float WEEKEND_ALPHA = 0.7f;

    protected TextView dayLabel;
    protected boolean selected;
    protected int day;
    /** Zero-based, as in Calendar. */
    protected int month;
    protected int year;

    public CalendarMonthGridCellView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs from the constructor, before subclass fields are initialised.
     */
    protected void initViews() {
        dayLabel = new TextView(getContext());
        dayLabel.setGravity(Gravity.CENTER);
        addView(dayLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A day of 0 or less leaves the cell blank.
     */
    public void setDateComponents(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
        dayLabel.setText(day > 0 ? String.valueOf(day) : "");
    }

    public void setSelectedDate(boolean selectedDate) {
        this.selected = selectedDate;
        setSelected(selectedDate);
    }

    public void setCurrentDate(boolean currentDate) {
        dayLabel.setTypeface(null, currentDate ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setWeekendDate(boolean weekendDate) {
        dayLabel.setAlpha(weekendDate ? WEEKEND_ALPHA : 1f);
    }
}
