/*
 * Lets the user narrow results by departure time and, for return trips, by return time, using hour
 * sliders that run from 0 to 24. The four range fields hold the slider positions. setFilter
 * derives them from the Filter, where a missing range means the full day, and pushes them into the
 * sliders once those exist. Each slider's listener copies its new range back and posts a
 * FilterSelectedEvent built by collectFilter. returnEnabled, set only in onInitialize, decides
 * whether the return section is wired up or just hidden; the range fields, that flag and the
 * filter are saved across recreation.
 */
package net.brasaro.android.activity.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvito.android.ui.AutoResizeTextView;
import com.solvito.android.ui.TruncatableTextView;
import com.solvito.android.ui.activity.BaseFragment;

import net.brasaro.android.R;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.ui.TimeRangeSeekBar;

public class TimeOfDayFilterFragment extends BaseFragment implements EventReceiver {

    private Filter filter;

    /**
     * Placeholders until setFilter runs; because setFilter always assigns all four range fields,
     * onInitialize replaces them on both of its paths.
     */
    private int departureMin = -10;
    private int departureMax = -10;
    private int returnMin = -10;
    private int returnMax = -10;

    private ViewGroup departureLayout;

    private TruncatableTextView departureText;

    private TimeRangeSeekBar departureSlider;
    private Button departureAnyTimeButton;

    private ViewGroup returnLayout;

    private TruncatableTextView returnText;

    private TimeRangeSeekBar returnSlider;
    private Button returnAnyTimeButton;
    /**
     * Read from the arguments on a fresh start and from saved state afterwards; when false the
     * return views stay unassigned and collectFilter clears the return range.
     */
    private boolean returnEnabled;


    @Override
    public final void onEvent(Object event, Class eventClass) {

        if (eventClass == DayViewEvents.FilterEvent.class) {
            DayViewEvents.FilterEvent dvEvent = (DayViewEvents.FilterEvent) event;
            setFilter(dvEvent.filter);
        }
    }

    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this, DayViewEvents.FilterEvent.class);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("EXTRA_TOD_DEPART_MIN", departureMin);
        outState.putInt("EXTRA_TOD_DEPART_MAX", departureMax);
        outState.putInt("EXTRA_TOD_RETURN_MIN", returnMin);
        outState.putInt("EXTRA_TOD_RETURN_MAX", returnMax);
        outState.putBoolean("EXTRA_RETURN", returnEnabled);
        outState.putSerializable("EXTRA_FILTER", filter);

    }

    @Override
    protected final void onInitialize(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            returnEnabled = arguments.getBoolean("EXTRA_RETURN", false);
            setFilter((Filter) arguments.getSerializable("EXTRA_FILTER"));
        } else {
            // The departure and return values read here are overwritten by the setFilter call at
            // the end of this branch, which derives all four from the saved filter.
            departureMin = savedInstanceState.getInt("EXTRA_TOD_DEPART_MIN");
            departureMax = savedInstanceState.getInt("EXTRA_TOD_DEPART_MAX");
            returnEnabled = savedInstanceState.getBoolean("EXTRA_RETURN", false);
            if (returnEnabled) {
                returnMin = savedInstanceState.getInt("EXTRA_TOD_RETURN_MIN");
                returnMax = savedInstanceState.getInt("EXTRA_TOD_RETURN_MAX");
            }
            setFilter((Filter) savedInstanceState.getSerializable("EXTRA_FILTER"));
        }
    }

    protected final View createView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.activity_time_of_day_filter, container, false);

        Context context = view.getContext();

        TextView titleTextView = (TextView) view.findViewById(R.id.filter_by_time_title);
        titleTextView.setText(context.getString(R.string.refineresults_filterbar_title_ipad) + " " +
                context.getString(R.string.refineresults_times));

        departureLayout = (ViewGroup) view.findViewById(R.id.filter_layout_departure);
        departureSlider = (TimeRangeSeekBar) departureLayout.findViewById(R.id.filter_time_range);
        departureText = (TruncatableTextView) departureLayout.findViewById(R.id.view_time_output_text);
        departureAnyTimeButton = (Button) view.findViewById(R.id.filter_layout_departure).findViewById(R.id.filter_any_time_button);
        // Uses the ranges already set by onInitialize; the listener is attached only after this
        // initial setup.
        AutoResizeTextView outboundHeader = setupSlider(departureLayout, departureSlider, departureAnyTimeButton,
                getString(R.string.timesrefine_outbound), departureMin, departureMax);

        // add relevant event handlers
        departureSlider.setListener(new TimeRangeSeekBar.TimeListener() {
            @Override
            public void onTimeTextChanged(String timeText, TimeRangeSeekBar seekBar) {
                // Keeps the fields current so onSaveInstanceState stores the range that is on
                // screen.
                departureMin = seekBar.getSelectedMinimum();
                departureMax = seekBar.getSelectedMaximum();
                departureText.setTruncatableText(timeText);
                if (departureAnyTimeButton != null) {
                    // The any-time button is only enabled while the slider covers less than its
                    // full range.
                    departureAnyTimeButton.setEnabled(seekBar.hasCustomRange());
                }
                EventBus.getInstance().post(new DayViewEvents.FilterSelectedEvent(collectFilter()),
                        DayViewEvents.FilterSelectedEvent.class);
            }
        });

        AutoResizeTextView inboundHeader = null;
        // INVISIBLE rather than GONE hides the section but keeps its space in the layout; the
        // return fields stay null, which setFilter and collectFilter check for.
        if (!returnEnabled) {
            View v = view.findViewById(R.id.filter_layout_return);
            v.setVisibility(View.INVISIBLE);
        } else {
            returnLayout = (ViewGroup) view.findViewById(R.id.filter_layout_return);
            returnSlider = (TimeRangeSeekBar) returnLayout.findViewById(R.id.filter_time_range);
            returnText = (TruncatableTextView) returnLayout.findViewById(R.id.view_time_output_text);
            returnAnyTimeButton = (Button) view.findViewById(R.id.filter_layout_return).findViewById(R.id.filter_any_time_button);
            inboundHeader = setupSlider(returnLayout, returnSlider, returnAnyTimeButton,
                    getString(R.string.timesrefine_return), returnMin, returnMax);

            // add relevant event handlers
            returnSlider.setListener(new TimeRangeSeekBar.TimeListener() {
                @Override
                public void onTimeTextChanged(String timeText, TimeRangeSeekBar seekBar) {
                    returnMin = seekBar.getSelectedMinimum();
                    returnMax = seekBar.getSelectedMaximum();
                    returnText.setTruncatableText(timeText);
                    if (returnAnyTimeButton != null) {
                        returnAnyTimeButton.setEnabled(seekBar.hasCustomRange());
                    }
                    EventBus.getInstance().post(new DayViewEvents.FilterSelectedEvent(collectFilter()),
                            DayViewEvents.FilterSelectedEvent.class);
                }
            });
        }
        // inboundHeader is only set when the return section is shown, so the two headers are
        // matched in text size only in that case.
        if (outboundHeader != null && inboundHeader != null) {
            com.solvito.android.ui.AutoResizeHelper.matchTextSize(outboundHeader, inboundHeader);
        }
        return view;
    }


    /**
     * Called from both createView and setFilter, so it re-attaches the any-time listener each
     * time; the first parameter is the section layout that holds the header, not a slider.
     */
    private AutoResizeTextView setupSlider(ViewGroup departureSlider, final TimeRangeSeekBar slider, Button anyTimeButton
            , String text, int sliderMin, int sliderMax) {

        AutoResizeTextView depthHeader = (AutoResizeTextView) departureSlider.findViewById(R.id.filter_header);
        depthHeader.setText(text);

        if (anyTimeButton != null) {
            anyTimeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets to the full day, 0 to 24, the same range setFilter uses when the
                    // filter has none.
                    slider.setSelectedMinimum(0);
                    slider.setSelectedMaximum(24);

                    AnalyticsTracker.logEvent("RefineTimeOfDaySelectAll");
                }
            });
        }
        //initial min & max setup
        slider.setSelectedMinimum(sliderMin);
        slider.setSelectedMaximum(sliderMax);
        // This only disables the button; enabling it again is left to the slider listeners, which
        // set it from hasCustomRange after each change.
        if (!slider.hasCustomRange() && anyTimeButton != null) {
            anyTimeButton.setEnabled(false);
        }
        return depthHeader;
    }

    private void setFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalStateException("Filter should always be passed through state");
        }
        this.filter = filter;

        // A missing range becomes 0 to 24; a filter with a departure range of 6 to 18 and no
        // return range gives departure 6 to 18 and return 0 to 24.
        departureMin = (filter.hasDepartureTimeRange() ? filter.getDepartureTimeMin() : 0);
        departureMax = (filter.hasDepartureTimeRange() ? filter.getDepartureTimeMax() : 24);
        returnMin = (filter.hasReturnTimeRange() ? filter.getReturnTimeMin() : 0);
        returnMax = (filter.hasReturnTimeRange() ? filter.getReturnTimeMax() : 24);

        // Before createView these views are null, so only the fields change; createView later
        // passes those fields to setupSlider.
        if (departureLayout != null && departureSlider != null && departureAnyTimeButton != null) {
            setupSlider(departureLayout, departureSlider, departureAnyTimeButton,
                    getString(R.string.timesrefine_outbound), departureMin, departureMax);
            if (returnEnabled && returnLayout != null && returnSlider != null && returnAnyTimeButton != null) {
                setupSlider(returnLayout, returnSlider, returnAnyTimeButton,
                        getString(R.string.timesrefine_return), returnMin, returnMax);
            }
        }
    }

    /**
     * Reads departureSlider, so it needs createView to have run first; in this class it is called
     * only from the slider listeners.
     */
    public final Filter collectFilter() {

        // A full-day slider is stored as 0 for both ends rather than 0 to 24: a departure range of
        // 6 to 18 is stored as 6 and 18, while an untouched slider gives 0 and 0.
        filter.setDepartureTimeMin(departureSlider.hasCustomRange() ? departureSlider.getSelectedMinimum() : 0);
        filter.setDepartureTimeMax(departureSlider.hasCustomRange() ? departureSlider.getSelectedMaximum() : 0);
        if (returnEnabled && returnSlider != null) {
            filter.setReturnTimeMin(returnSlider.hasCustomRange() ? returnSlider.getSelectedMinimum() : 0);
            filter.setReturnTimeMax(returnSlider.hasCustomRange() ? returnSlider.getSelectedMaximum() : 0);
        } else {
            // Without a return section the return range is always written as 0 and 0.
            filter.setReturnTimeMin(0);
            filter.setReturnTimeMax(0);
        }
        return filter;

    }
}
