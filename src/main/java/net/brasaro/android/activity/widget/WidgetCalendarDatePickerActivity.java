package net.brasaro.android.activity.widget;

import net.brasaro.android.activity.calendar.CalendarDatePickerActivity;

/**
 * The calendar date picker as the widget configuration opens it, declared on its own so that it
 * runs in the configuration's task.
 */
public class WidgetCalendarDatePickerActivity extends CalendarDatePickerActivity {
}
