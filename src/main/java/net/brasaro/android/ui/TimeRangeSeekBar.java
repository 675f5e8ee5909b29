/*
 * Compound view that lets the user pick an hour range within one day. initViews inflates a layout,
 * swaps its placeholder for a RangeSeekBar over 0 to 24 and routes drag changes to updateTimes.
 * updateTimes formats the selected range for the TimeListener, rewrites the fixed hour labels and
 * shows AM/PM labels on a 12-hour clock. The setters move the bar and then call updateTimes
 * directly.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvito.android.ui.TruncatableTextView;
import com.solvito.android.ui.views.RangeSeekBar;
import com.solvito.android.ui.views.SeekThumb;

import java.util.Calendar;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;

import unnamed.CalendarFactory;
import unnamed.DateFormatHelper;
import unnamed.DateFormatter;
import unnamed.HourFormatter;

/**
 * A seek bar that allows users to select a min and max value within a predefined range.
 */
public class TimeRangeSeekBar extends FrameLayout {
    private RangeSeekBar<Integer> rangeSeekBar;
    private TimeListener listener;
    private HourFormatter timeFormatter;

    public TimeRangeSeekBar(Context context) {
        this(context, null);
    }

    public TimeRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TimeRangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Sends the current range text to the new listener at once, so it does not wait for the first
     * drag.
     */
    public void setListener(TimeListener listener) {
        this.listener = listener;
        if (rangeSeekBar != null) {
            this.updateTimes(rangeSeekBar.getSelectedMinValue(), rangeSeekBar.getSelectedMaxValue());
        }
    }

    private void initViews() {
        timeFormatter = new HourFormatter(SettingsStore.getRefreshedInstance());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated layout to this view, which the findViewById calls here and in
        // updateTimes rely on.
        inflater.inflate(R.layout.view_brasaro_time_seekbar, this, true);

        SeekThumb thumb = new SeekThumb(R.drawable.seek_thumb_normal, R.drawable.seek_thumb_pressed, getContext());

        // Values 0 to 24 in 24 steps make each step one hour. Notifying while dragging keeps the
        // text current during a drag.
        rangeSeekBar = new RangeSeekBar<Integer>(0, 24, getContext())
                .setNotifyWhileDragging(true)
                .setSteps(24)
                .setThumb(thumb)
                .setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                    @Override
                    public final void onRangeSeekBarValuesChanged(RangeSeekBar seekBar, Object minValue, Object maxValue) {
                        TimeRangeSeekBar.this.updateTimes((Integer) minValue, (Integer) maxValue);
                    }
                });

        View rangeSeekBarPlaceholder = findViewById(R.id.range_seek_bar_placeholder);
        ViewGroup parent = ((ViewGroup) rangeSeekBarPlaceholder.getParent());
        int index = parent.indexOfChild(rangeSeekBarPlaceholder);
        // The seek bar is added at the placeholder's index in the same parent, so it takes the
        // placeholder's place in the layout. It gets the slider padding dimension on all four
        // sides.
        parent.removeView(rangeSeekBarPlaceholder);

        int iconWidth = (int) this.getResources().getDimension(R.dimen.filter_time_range_slider_padding);
        rangeSeekBar.setPadding(iconWidth, iconWidth, iconWidth, iconWidth);

        parent.addView(rangeSeekBar, index);
    }

    private void updateTimes(Integer minHour, Integer maxHour) {
        Context context = getContext();
        // A stored clock format of 12 means a 12-hour display. Any other value hides the AM/PM
        // overlay.
        int fmt = SettingsStore.getClockHourFormat(context);
        boolean is12HourFormat = fmt == 12;
        Calendar cal = CalendarFactory.create();

        if (listener != null) {
            StringBuilder result = new StringBuilder();
            cal.setTime(CalendarFactory.today());
            cal.set(Calendar.HOUR, minHour);

            result.append(DateFormatHelper.formatDate(cal.getTime(), context));
            // The separator uses HTML non-breaking-space entities, so the listener receives
            // HTML-like text of the form start&nbsp;-&nbsp;end.
            result.append("&nbsp;-&nbsp;");

            // Hour 24 would roll into the next day, so the end of the full range is shown as the
            // day's last hour and minute instead.
            if (maxHour == 24) {
                cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY));
                cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE));
            } else {
                cal.set(Calendar.HOUR_OF_DAY, maxHour);
            }

            result.append(DateFormatHelper.formatDate(cal.getTime(), context));
            listener.onTimeTextChanged(result.toString(), this);
        }

        ((TextView) findViewById(R.id.time_division_0)).setText(formatHour(0));
        ((TextView) findViewById(R.id.time_division_6)).setText(formatHour(6));
        ((TextView) findViewById(R.id.time_division_12)).setText(formatHour(12));
        ((TextView) findViewById(R.id.time_division_18)).setText(formatHour(18));
        ((TextView) findViewById(R.id.time_division_24)).setText(formatHour(24));

        // The AM label is formatted from the first hour of the day and the PM label from the last,
        // each marker wrapped in literal r tags.
        if (is12HourFormat) {
            findViewById(R.id.view_time_am_pm_overlay).setVisibility(VISIBLE);

            cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
            ((TruncatableTextView) findViewById(R.id.view_time_am_label)).setTruncatableText(DateFormatter.format("'<r>'aa'</r>'", cal.getTime()));
            cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY));
            ((TruncatableTextView) findViewById(R.id.view_time_pm_label)).setTruncatableText(DateFormatter.format("'<r>'aa'</r>'", cal.getTime()));
        } else {
            findViewById(R.id.view_time_am_pm_overlay).setVisibility(GONE);
        }
    }

    private String formatHour(int hour) {
        return timeFormatter.format(hour);
    }

    public interface TimeListener {
        void onTimeTextChanged(String text, TimeRangeSeekBar source);
    }

    /**
     * The new value goes straight to updateTimes rather than being read back from the bar.
     */
    public void setSelectedMinimum(int minimum) {
        rangeSeekBar.setSelectedMinValue(minimum);
        this.updateTimes(minimum, rangeSeekBar.getSelectedMaxValue());
    }

    final public int getSelectedMinimum() {
        return rangeSeekBar.getSelectedMinValue();
    }

    public void setSelectedMaximum(int maximum) {
        rangeSeekBar.setSelectedMaxValue(maximum);
        this.updateTimes(rangeSeekBar.getSelectedMinValue(), maximum);
    }

    final public int getSelectedMaximum() {
        return rangeSeekBar.getSelectedMaxValue();
    }

    /**
     * False only for the full 0 to 24 selection. A range of 6 to 24, or 0 to 18, counts as custom.
     */
    final public boolean hasCustomRange() {
        boolean min = rangeSeekBar.getSelectedMinValue() == 0;
        boolean max = rangeSeekBar.getSelectedMaxValue() == 24;
        return !min || !max;
    }
}
