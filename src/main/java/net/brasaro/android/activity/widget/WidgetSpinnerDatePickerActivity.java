package net.brasaro.android.activity.widget;

import net.brasaro.android.activity.SpinnerDatePickerActivity;

/**
 * The spinner date picker as the widget configuration opens it, declared on its own so that it
 * runs in the configuration's task.
 */
public class WidgetSpinnerDatePickerActivity extends SpinnerDatePickerActivity {
}
