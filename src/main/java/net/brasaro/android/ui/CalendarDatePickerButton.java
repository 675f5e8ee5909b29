package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.solvito.util.FlexibleDate;

import net.brasaro.android.R;

/**
 * Quick-pick button of the date pickers carrying the date it picks. Its background shows three
 * states: activated while the date is previewed, selected while it is the chosen date, and
 * disabled when it cannot be picked.
 */
public class CalendarDatePickerButton extends Button {
    private FlexibleDate date;

    public CalendarDatePickerButton(Context context) {
        this(context, null);
    }

    public CalendarDatePickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.calendar_button_background);
    }

    public FlexibleDate getDate() {
        return date;
    }

    public void setDate(FlexibleDate date) {
        this.date = date;
    }

    /**
     * Marks the button as holding the chosen date.
     */
    public void setSelectedDate(boolean selectedDate) {
        setSelected(selectedDate);
    }
}
