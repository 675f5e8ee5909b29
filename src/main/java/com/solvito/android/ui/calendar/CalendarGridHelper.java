package com.solvito.android.ui.calendar;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * Makes and fills the day cells of a month grid, and styles the grid and its day-name header.
 */
public abstract class CalendarGridHelper {

    public abstract CalendarMonthGridCellView createCellView(Context context);

    /**
     * Fills one cell. A dayOfMonth of 0 marks a blank cell before the first or after the last day
     * of the month; month is zero-based, as in Calendar.
     */
    public abstract void populateCellView(CalendarMonthGridCellView view, int dayOfMonth, int month, int year,
            boolean isWeekend);

    public void styleHeaderLayout(LinearLayout layout) {
        layout.setGravity(Gravity.CENTER_VERTICAL);
    }

    public void styleGridView(GridView gridView) {
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
    }

    /**
     * Hook for helpers that bound the selectable dates; the grid itself does not call it.
     */
    public boolean isDateBeforeMinimum(int day, int month, int year) {
        return false;
    }
}
