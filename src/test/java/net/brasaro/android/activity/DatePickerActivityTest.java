/*
 * Exercises the calendar and the spinner date pickers, each started with a leg, the widget user
 * context, an initial date and, when given, the other leg's date. Picks are made by clicks, raw
 * touches or direct calls on the wheel, and the chosen date is read from the RESULT_OK data under
 * EXTRA_CHOSEN_DATE. Calendar picks finish after a delay, so chosen moves the main looper's clock
 * on before reading; spinner picks are read after PickerTestSupport.idle. Expected days are built
 * with CalendarFactory.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.util.FlexibleDate;

import java.time.Duration;
import java.util.Calendar;

import net.brasaro.android.R;
import net.brasaro.android.activity.calendar.CalendarDatePickerActivity;
import net.brasaro.android.api.analytics.UserContext;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import unnamed.CalendarFactory;

@RunWith(RobolectricTestRunner.class)
public class DatePickerActivityTest {

    @Before
    public void setUp() throws Exception {
        PickerTestSupport.startApp();
    }

    /** Started as the form starts it: leg 0 (request 3) or 1 (request 4), the date and the other leg's. */
    private static <T extends Activity> T open(Class<T> picker, int leg, FlexibleDate initial, FlexibleDate reference) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), picker);
        intent.putExtra("EXTRA_DATE_PICKER_LEG", leg);
        intent.putExtra("EXTRA_USER_CONTEXT", UserContext.Widget);
        intent.putExtra("EXTRA_INITIAL_DATE", initial);
        // With no reference the extra is left out entirely instead of being put as null.
        if (reference != null) {
            intent.putExtra("EXTRA_REFERENCE_DATE", reference);
        }
        T activity = Robolectric.buildActivity(picker, intent).setup().get();
        // Idling after setup runs work the picker posted while starting, before any test reads its
        // views.
        PickerTestSupport.idle();
        return activity;
    }

    private static FlexibleDate daysAhead(int days) {
        // The calendar is normalized by CalendarFactory before the offset is added; daysAhead(1)
        // is tomorrow, and results are compared with isSameDay.
        Calendar day = CalendarFactory.create();
        CalendarFactory.normalize(day);
        day.add(Calendar.DAY_OF_MONTH, days);
        return new FlexibleDate(day.getTime());
    }

    private static void touch(View view) {
        // A down and an up with the same timestamp at (1, 1) inside the view deliver a tap through
        // dispatchTouchEvent instead of performClick.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static FlexibleDate chosen(Activity activity) {
        // The calendar finishes 300 ms after the pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return (FlexibleDate) PickerTestSupport.result(activity, Activity.RESULT_OK).getSerializableExtra("EXTRA_CHOSEN_DATE");
    }

    @Test
    public void calendarAnytimeButtonPicksAnytime() {
        CalendarDatePickerActivity activity = open(CalendarDatePickerActivity.class, 0, daysAhead(10), null);
        // The button reads its word, and the title reads light on the dark bar.
        assertTrue(((TextView) activity.findViewById(R.id.date_picker_button_3)).getText().toString().equalsIgnoreCase(activity.getString(R.string.dateselector_anyday)));
        assertTrue(Color.luminance(((TextView) activity.findViewById(R.id.menu_title)).getCurrentTextColor()) > 0.5f);
        touch(activity.findViewById(R.id.date_picker_button_3));
        assertTrue(chosen(activity).isAnytime());
    }

    @Test
    public void calendarMonthButtonPicksTheWholeMonth() {
        // The return leg, starting 40 days ahead, with a departure ten days ahead as its
        // reference.
        CalendarDatePickerActivity activity = open(CalendarDatePickerActivity.class, 1, daysAhead(40), daysAhead(10));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        list.setSelection(2);
        // Selecting position 2 and then laying the list out 4000 pixels tall makes it build
        // children, so child 0 is the row at the first visible position.
        list.layout(0, 0, 480, 4000);
        View row = list.getChildAt(0);
        row.findViewById(R.id.calendar_month_grid_view_header_month_button).performClick();

        FlexibleDate date = chosen(activity);
        assertEquals(FlexibleDate.FlexibleWindow.WindowMonth, date.getWindow());
        Calendar month = CalendarFactory.create();
        // The expected month is now plus the first visible position; with the list at position 2
        // that is two months from now, and the picked window must contain that day.
        month.add(Calendar.MONTH, list.getFirstVisiblePosition());
        assertTrue(date.contains(month.getTime()));
    }

    @Test
    public void calendarDayTapPicksThatDay() {
        CalendarDatePickerActivity activity = open(CalendarDatePickerActivity.class, 0, daysAhead(10), null);
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        list.layout(0, 0, 480, 4000);
        // Subtracting the first visible position turns list position 1, next month's row, into a
        // child index; the day grid is that row's last child.
        ViewGroup month = (ViewGroup) list.getChildAt(1 - list.getFirstVisiblePosition());
        GridView grid = (GridView) month.getChildAt(month.getChildCount() - 1);
        // The 15th of next month, after the blanks before its first day.
        Calendar day = CalendarFactory.create();
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 1);
        // The blank cells before day 1: if next month starts on a Wednesday (4) and weeks start on
        // Sunday (1), (4 - 1 + 7) % 7 = 3 blanks.
        int blanks = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        grid.layout(0, 0, 480, 2000);
        // Day 1 sits at index blanks, so the 15th is blanks + 14; with 3 blanks that is cell 17.
        grid.performItemClick(grid.getChildAt(blanks + 14), blanks + 14, blanks + 14);

        FlexibleDate date = chosen(activity);
        day.set(Calendar.DAY_OF_MONTH, 15);
        assertEquals(FlexibleDate.FlexibleWindow.WindowDay, date.getWindow());
        assertTrue(date.isSameDay(day.getTime()));
    }

    @Test
    public void returnQuickPicksNeedAFixedDepartureWithinTheYear() {
        Calendar departure = CalendarFactory.create();
        departure.add(Calendar.DAY_OF_MONTH, 10);
        CalendarDatePickerActivity calendar = open(CalendarDatePickerActivity.class, 1, daysAhead(20),
                new FlexibleDate(departure.getTime(), FlexibleDate.FlexibleWindow.WindowMonth));
        // A departure given only as a month window leaves both return quick picks disabled.
        assertFalse(calendar.findViewById(R.id.date_picker_button_1).isEnabled());
        assertFalse(calendar.findViewById(R.id.date_picker_button_2).isEnabled());

        // A departure on the last day the pickers offer leaves no day after it.
        Calendar last = CalendarFactory.create();
        last.add(Calendar.YEAR, 1);
        // The last day of the month one year from now, the furthest day the pickers offer.
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        SpinnerDatePickerActivity spinner = open(SpinnerDatePickerActivity.class, 1, daysAhead(20), new FlexibleDate(last.getTime()));
        // Quick pick 1 stays enabled and gives back the departure day itself, while quick pick 2
        // stays off since no day follows.
        assertTrue(spinner.findViewById(R.id.date_picker_button_1).isEnabled());
        assertFalse(spinner.findViewById(R.id.date_picker_button_2).isEnabled());
        spinner.findViewById(R.id.date_picker_button_1).performClick();
        assertTrue(chosen(spinner).isSameDay(last.getTime()));

        // After an "Any day" departure both pickers open with the two quick picks off and take back any day or a day.
        CalendarDatePickerActivity anyCalendar = open(CalendarDatePickerActivity.class, 1, daysAhead(20), FlexibleDate.ANYTIME);
        SpinnerDatePickerActivity anySpinner = open(SpinnerDatePickerActivity.class, 1, daysAhead(20), FlexibleDate.ANYTIME);
        for (Activity picker : new Activity[] {anyCalendar, anySpinner}) {
            assertFalse(picker.findViewById(R.id.date_picker_button_1).isEnabled());
            assertFalse(picker.findViewById(R.id.date_picker_button_2).isEnabled());
        }
        // The calendar's button 3 gives back any day, while the spinner's Done gives back its
        // initial day, 20 days ahead.
        touch(anyCalendar.findViewById(R.id.date_picker_button_3));
        assertTrue(chosen(anyCalendar).isAnytime());
        anySpinner.findViewById(R.id.menu_done).performClick();
        assertTrue(chosen(anySpinner).isSameDay(daysAhead(20).getDate()));
    }

    @Test
    public void spinnerDoneHandsBackTheWheelsDate() {
        FlexibleDate initial = daysAhead(30);
        SpinnerDatePickerActivity activity = open(SpinnerDatePickerActivity.class, 0, initial, null);
        // The picker's load timer ends once its views are ready.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("SpinnerDatePickerActivity ready in")));
        // DONE reads light on the dark bar, as the title does.
        assertTrue(Color.luminance(((TextView) activity.findViewById(R.id.menu_done_text)).getCurrentTextColor()) > 0.5f);

        activity.findViewById(R.id.menu_done).performClick();
        PickerTestSupport.idle();

        FlexibleDate date = (FlexibleDate) PickerTestSupport.result(activity, Activity.RESULT_OK).getSerializableExtra("EXTRA_CHOSEN_DATE");
        assertEquals(FlexibleDate.FlexibleWindow.WindowDay, date.getWindow());
        assertTrue(date.isSameDay(initial.getDate()));

        // Opened on "Any day" as the form hands it on, the wheels stand on "Any month" and Done gives any day back.
        SpinnerDatePickerActivity anytime = open(SpinnerDatePickerActivity.class, 0,
                new FlexibleDate(FlexibleDate.FlexibleWindow.WindowAnytime), null);
        // Reads the picker's dayMonthPicker field directly to see the wheel position.
        assertTrue(anytime.dayMonthPicker.isAnyMonthSelected());
        anytime.findViewById(R.id.menu_done).performClick();
        assertTrue(chosen(anytime).isAnytime());
    }

    @Test
    public void spinnerRefusesADayBeforeToday() {
        Calendar yesterday = CalendarFactory.create();
        // Skipped on the first of a month, so that yesterday stays in the current month.
        Assume.assumeTrue(yesterday.get(Calendar.DAY_OF_MONTH) > 1);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        SpinnerDatePickerActivity activity = open(SpinnerDatePickerActivity.class, 0, daysAhead(30), null);
        // Puts the wheels straight onto yesterday, bypassing touch input.
        activity.dayMonthPicker.setDate(yesterday.getTime(), false, false);

        activity.findViewById(R.id.menu_done).performClick();
        PickerTestSupport.idle();

        // Refusing means the activity stays open and an alert shows the date-before-today message.
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dateselector_depart_datebeforecurrent_message),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void spinnerTomorrowQuickPick() {
        SpinnerDatePickerActivity activity = open(SpinnerDatePickerActivity.class, 0, daysAhead(30), null);
        // On the spinner, quick pick 2 gives back tomorrow.
        activity.findViewById(R.id.date_picker_button_2).performClick();
        PickerTestSupport.idle();

        FlexibleDate date = (FlexibleDate) PickerTestSupport.result(activity, Activity.RESULT_OK).getSerializableExtra("EXTRA_CHOSEN_DATE");
        assertTrue(date.isSameDay(daysAhead(1).getDate()));
    }
}
