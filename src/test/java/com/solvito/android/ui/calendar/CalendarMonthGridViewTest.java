/*
 * Tests how the month grid fills its cells. The view gets a calendar whose week starts on Monday,
 * plus a helper that records each populated cell as day, zero-based month, year and a weekend
 * mark. After a date inside the month is set, the grid's adapter is asked for every cell view. The
 * records then show leading padding, the month's days and trailing padding, filling whole weeks.
 */
package com.solvito.android.ui.calendar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarMonthGridViewTest {

    /** Records each cell as "day/month/year" plus "w" for weekends. */
    private static final class RecordingHelper extends CalendarGridHelper {
        /**
         * One entry is added per populateCellView call, in the order the adapter asks for views.
         */
        final List<String> cells = new ArrayList<String>();

        @Override
        public CalendarMonthGridCellView createCellView(Context context) {
            return new CalendarMonthGridCellView(context);
        }

        @Override
        public void populateCellView(CalendarMonthGridCellView view, int dayOfMonth, int month, int year, boolean isWeekend) {
            view.setDateComponents(dayOfMonth, month, year);
            cells.add(dayOfMonth + "/" + month + "/" + year + (isWeekend ? "w" : ""));
        }
    }

    @Test
    public void laysOutAMonthInWholeWeeksFromTheFirstDayOfTheWeek() {
        CalendarMonthGridView<CalendarMonthGridCellView> view =
                new CalendarMonthGridView<CalendarMonthGridCellView>(RuntimeEnvironment.getApplication()) {
                    @Override
                    protected Calendar getCalendarInstance() {
                        // Overridden so the first day of the week is fixed whatever the default
                        // locale is.
                        Calendar calendar = new GregorianCalendar();
                        calendar.setFirstDayOfWeek(Calendar.MONDAY);
                        return calendar;
                    }
                };
        RecordingHelper helper = new RecordingHelper();
        view.setHelper(helper);
        // 1 February 2024 was a Thursday, and the month has 29 days.
        view.setMonthFromDate(new GregorianCalendar(2024, Calendar.FEBRUARY, 14, 18, 30).getTime());

        // The grid is the view's second child.
        ListAdapter cells = ((GridView) view.getChildAt(1)).getAdapter();
        // Three leading cells before the Thursday, plus 29 days, make 32 cells. Rounded up to
        // whole weeks of seven, that gives 35.
        assertEquals(35, cells.getCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < cells.getCount(); i++) {
            cells.getView(i, null, parent);
        }

        // Padding cells report day 0 with the shown month and year. Month 1 is February, because
        // Calendar counts months from 0.
        assertEquals("0/1/2024", helper.cells.get(2));
        assertEquals("1/1/2024", helper.cells.get(3));
        // Index 5 holds the third day, a Saturday, so it carries the weekend mark. Index 6, the
        // Sunday, does too.
        assertEquals("3/1/2024w", helper.cells.get(5));
        assertEquals("4/1/2024w", helper.cells.get(6));
        assertEquals("5/1/2024", helper.cells.get(7));
        assertEquals("29/1/2024", helper.cells.get(31));
        // Day 29 sits at index 31, so index 32 is the first trailing padding cell.
        assertEquals("0/1/2024", helper.cells.get(32));
        // The time of day and the day within the month are dropped. The view keeps the first of
        // the month.
        assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 1).getTime(), view.currentMonth);
    }
}
