package com.solvito.android.ui.calendar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One month as a row of day names over a seven-column grid of day cells, starting on the
 * calendar's first day of the week. The helper makes, fills and styles the cells.
 */
public class CalendarMonthGridView<V extends CalendarMonthGridCellView> extends LinearLayout {

    private static final int DAYS_PER_WEEK = 7;

    public interface Listener<V extends CalendarMonthGridCellView> {
        void onMonthSelected(CalendarMonthGridView<V> view, Date month);

        /**
         * A day cell that can be picked was tapped; date is that day at midnight.
         */
        void onDateSelected(Object sender, Date date);
    }

    protected Listener<V> listener;
    /** Midnight on the first day of the shown month. */
    protected Date currentMonth;

    private CalendarGridHelper helper;
    private GridView grid;
    private final MonthCells cells = new MonthCells();

    public CalendarMonthGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    protected Calendar getCalendarInstance() {
        return Calendar.getInstance();
    }

    /**
     * Adds the row of short day names. Subclasses may add more header views around it.
     */
    protected void addHeaderView() {
        LinearLayout dayNames = new LinearLayout(getContext());
        dayNames.setOrientation(HORIZONTAL);
        Calendar calendar = getCalendarInstance();
        for (int column = 0; column < DAYS_PER_WEEK; column++) {
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeekAt(calendar, column));
            TextView name = new TextView(getContext());
            name.setGravity(Gravity.CENTER);
            name.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            dayNames.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        helper.styleHeaderLayout(dayNames);
        addView(dayNames);
    }

    /**
     * Builds the header and grid on the first call; the helper must be set before the month.
     */
    public void setHelper(CalendarGridHelper helper) {
        this.helper = helper;
        if (grid != null) {
            cells.notifyDataSetChanged();
            return;
        }
        addHeaderView();
        grid = new GridView(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Inside a list the height is unbounded, where a grid would show a single row:
                // take the height of all rows instead.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        grid.setNumColumns(DAYS_PER_WEEK);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        helper.styleGridView(grid);
        grid.setAdapter(cells);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int day = position - cells.leadingBlanks + 1;
                if (listener == null || !view.isEnabled() || day < 1 || day > cells.daysInMonth) {
                    return;
                }
                Calendar calendar = getCalendarInstance();
                calendar.setTime(currentMonth);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                listener.onDateSelected(CalendarMonthGridView.this, calendar.getTime());
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(Listener<V> listener) {
        this.listener = listener;
    }

    /**
     * Shows the month holding the date.
     */
    public void setMonthFromDate(Date date) {
        Calendar calendar = getCalendarInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        currentMonth = calendar.getTime();

        cells.year = calendar.get(Calendar.YEAR);
        cells.month = calendar.get(Calendar.MONTH);
        cells.firstDayOfWeek = calendar.getFirstDayOfWeek();
        cells.leadingBlanks = (calendar.get(Calendar.DAY_OF_WEEK) - cells.firstDayOfWeek + DAYS_PER_WEEK) % DAYS_PER_WEEK;
        cells.daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        cells.notifyDataSetChanged();
    }

    private static int dayOfWeekAt(Calendar calendar, int column) {
        return (calendar.getFirstDayOfWeek() - 1 + column) % DAYS_PER_WEEK + 1;
    }

    /**
     * Whole weeks of cells: blanks before the first day, the days, blanks after the last day.
     */
    private final class MonthCells extends BaseAdapter {
        int year;
        int month;
        int firstDayOfWeek = Calendar.SUNDAY;
        int leadingBlanks;
        int daysInMonth;

        @Override
        public int getCount() {
            int used = leadingBlanks + daysInMonth;
            return (used + DAYS_PER_WEEK - 1) / DAYS_PER_WEEK * DAYS_PER_WEEK;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CalendarMonthGridCellView cell = convertView instanceof CalendarMonthGridCellView
                    ? (CalendarMonthGridCellView) convertView
                    : helper.createCellView(parent.getContext());
            int day = position - leadingBlanks + 1;
            if (day < 1 || day > daysInMonth) {
                day = 0;
            }
            int dayOfWeek = (firstDayOfWeek - 1 + position) % DAYS_PER_WEEK + 1;
            boolean weekend = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
            helper.populateCellView(cell, day, month, year, weekend);
            return cell;
        }
    }
}
