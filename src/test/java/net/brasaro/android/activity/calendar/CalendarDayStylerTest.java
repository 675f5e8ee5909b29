/*
 * Checks how CalendarDayStyler marks month-grid cells. The cell helper asks the styler for a fresh
 * cell view and populates it with one Calendar's day, month and year, and each test reads
 * isEnabled or isSelected from it. One test uses an anytime window to show that past days are
 * disabled; the other uses a whole-month window to show that selection stops at the month's end.
 */
package net.brasaro.android.activity.calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvito.util.FlexibleDate;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CalendarFactory;

@RunWith(RobolectricTestRunner.class)
public class CalendarDayStylerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private CalendarMonthGridCellView cell(CalendarDayStyler styler, Calendar day) {
        CalendarMonthGridCellView cell = (CalendarMonthGridCellView) styler.createCellView(context);
        // Calendar.MONTH is zero-based and is passed on unchanged.
        styler.populateCellView(cell, day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR), false);
        return cell;
    }

    @Test
    public void daysBeforeTodayCannotBePicked() {
        CalendarDayStyler styler = new CalendarDayStyler(0, new FlexibleDate(FlexibleDate.FlexibleWindow.WindowAnytime), null);
        Calendar day = CalendarFactory.create();

        assertTrue(cell(styler, day).isEnabled());
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertFalse(cell(styler, day).isEnabled());
    }

    @Test
    public void aWholeMonthSelectsEachOfItsDays() {
        Calendar day = CalendarFactory.create();
        day.add(Calendar.MONTH, 2);
        day.set(Calendar.DAY_OF_MONTH, 1);
        CalendarDayStyler styler = new CalendarDayStyler(0, new FlexibleDate(day.getTime(), FlexibleDate.FlexibleWindow.WindowMonth), null);

        // Moves to the month's last day, 31 for a 31-day month; adding one day below then rolls
        // into the first of the next month, outside the chosen window.
        day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertTrue(cell(styler, day).isSelected());
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(cell(styler, day).isSelected());
    }
}
