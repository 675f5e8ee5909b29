/*
 * Edits the duration value of a shared Filter through a DurationPickerNew whose range comes from
 * FilterStats, plus an any-time button that stores -1. State arrives in onInitialize, is clamped
 * by applyFilter, and every change is broadcast as a FilterSelectedEvent from updateView. While
 * resumed it reacts to FilterEvent by taking a new filter and to SearchResultsEvent by taking a
 * new range. The picker does not exist before createView, so picker writes elsewhere are guarded
 * by null checks, and createView copies the current state into the picker once it is inflated.
 */
package net.brasaro.android.activity.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvito.android.ui.activity.BaseFragment;

import net.brasaro.android.R;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.events.dayview.DayViewEvents.FilterEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.FilterSelectedEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.SearchResultsEvent;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.filterStats.FilterStats;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.ui.DurationPickerNew;

import unnamed.AnyTimeButtonPresenter;
import unnamed.AnyTimeButtonView;
import unnamed.BookingControllerFactory;

public class DurationFilterFragment extends BaseFragment implements EventReceiver,
        DurationPickerNew.OnDurationChangedListener, AnyTimeButtonView {
    /**
     * Bundle key the tabbed host fills from whether the search is a return trip; the same key is
     * reused when saving and restoring this fragment's state.
     */
    static String EXTRA_HAS_MULTIPLE_LEGS_KEY = "EXTRA_HAS_MULTIPLE_LEGS";
    private DurationPickerNew picker;
    private TextView mainText;
    private AnyTimeButtonPresenter presenter;
    private Button anyTimeButton;
    private Filter filter;
    private FilterStats filterStats;
    /**
     * Picks which of the two description strings updateView shows.
     */
    private boolean hasMultipleLegs;

    @Override
    public final void onEvent(Object event, Class c) {

        // A FilterEvent replaces the whole filter, for example after all filters are cleared.
        if (c == FilterEvent.class) {
            this.applyFilter(((FilterEvent) event).filter);
        }

        if (c == SearchResultsEvent.class) {
            // New results keep the current filter but change the allowed range, so the picker
            // bounds are reset before the current picker value is read back and clamped again.
            filterStats = ((SearchResultsEvent) event).searchResult.getFilterStats();

            if (picker != null) {
                picker.setMinDuration(filterStats.getMinDuration());
                picker.setMaxDuration(filterStats.getMaxDuration());
            }
            applyFilter(getFilter());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration runs from onResume to onPause, so this fragment handles events only while
        // it is resumed.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this, SearchResultsEvent.class);
        EventBus.getInstance().register(this, FilterEvent.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("EXTRA_FILTER", filter);
        outState.putSerializable("EXTRA_FILTER_STATS", filterStats);
        outState.putBoolean(EXTRA_HAS_MULTIPLE_LEGS_KEY, hasMultipleLegs);
    }

    @Override
    protected final void onInitialize(Bundle outState) {

        super.onInitialize(outState);

        // TODO: this needs to be more sensible w/r/t Bundles
        Bundle arguments = getArguments();

        // On first creation the state comes from the fragment arguments; after recreation it comes
        // from the bundle written by onSaveInstanceState, which uses the same keys.
        if (outState == null) {
            filterStats = (FilterStats) arguments.getSerializable("EXTRA_FILTER_STATS");
            hasMultipleLegs = arguments.getBoolean(EXTRA_HAS_MULTIPLE_LEGS_KEY);

            // The picker is still null here, so applyFilter only clamps against FilterStats; it
            // throws if no filter was stored under EXTRA_FILTER.
            applyFilter((Filter) arguments.getSerializable("EXTRA_FILTER"));
        } else {
            if (arguments != null) {
                filterStats = (FilterStats) outState.getSerializable("EXTRA_FILTER_STATS");
                hasMultipleLegs = outState.getBoolean(EXTRA_HAS_MULTIPLE_LEGS_KEY);

                applyFilter((Filter) outState.getSerializable("EXTRA_FILTER"));
            }
        }
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup layoutContainer) {
        // The presenter gets this fragment as its view, and the AnyTimeButtonView methods below
        // dereference anyTimeButton.
        presenter = BookingControllerFactory.forAnyTimeButton(this);
        View root = inflater.inflate(R.layout.duration_filter, layoutContainer, false);

        TextView durationTitle = (TextView) root.findViewById(R.id.duration_title);
        Context context = inflater.getContext();
        durationTitle.setText(context.getString(R.string.refineresults_filterbar_title_ipad) + ' ' + context.getString(R.string.refineresults_duration));

        picker = (DurationPickerNew) root.findViewById(R.id.duration_filter_durationpicker);
        // Relies on onInitialize having set both filterStats and filter; both are dereferenced
        // here.
        picker.setMinDuration(filterStats.getMinDuration());
        picker.setMaxDuration(filterStats.getMaxDuration());
        picker.setDuration(filter.getDuration());
        picker.setOnDurationChangedListener(this);
        mainText = (TextView) root.findViewById(R.id.duration_main_text);

        // note anytime button
        anyTimeButton = (Button) root.findViewById(R.id.filter_any_time_button);
        focusAnyTime();
        anyTimeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves the picker to the any-time value, then stores it and broadcasts through
                // the same path a picker change uses.
                picker.setDuration(-1);
                DurationFilterFragment.this.onDurationChanged(-1);

                AnalyticsTracker.trackEvent("RefineDurationSelectAll");
            }
        });
        updateView();
        return root;
    }

    private void updateView() {
        // Before createView has found the button there is nothing for the presenter to update, so
        // the refresh is skipped.
        if (anyTimeButton != null) {
            presenter.update();
        }

        // Posts on every call, including each applyFilter; getFilter first copies the picker value
        // into the filter.
        EventBus.getInstance().post(new FilterSelectedEvent(getFilter()), FilterSelectedEvent.class);

        if (mainText != null) {
            // depending on whether single leg or multi leg the text is bit different so show the correct string
            int descriptionRes = (hasMultipleLegs) ? R.string.duration_description : R.string.duration_single_description;
            mainText.setText(descriptionRes);
        }
    }

    /**
     * Duration -1 is passed through unchanged; any other value is clamped into the stats range,
     * e.g. 900 with min 120 and max 600 becomes 600, and 60 becomes 120.
     */
    private void applyFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalStateException("Filter should always be passed through state");
        }

        this.filter = filter;

        int durationToUse = filter.getDuration();
        if (filterStats != null && durationToUse != -1) {
            durationToUse = Math.min(Math.max(durationToUse, filterStats.getMinDuration()), filterStats.getMaxDuration());
        }

        if (picker != null) {
            picker.setDuration(durationToUse);
            // Reads the value back so the filter ends up holding exactly what the picker reports,
            // not the requested number.
            durationToUse = picker.getDuration();
        }

        filter.setDuration(durationToUse);

        updateView();
    }

    /**
     * Mutates and returns the same filter object, writing the picker's value into it whenever a
     * picker exists.
     */
    private Filter getFilter() {

        if (picker != null) {
            if (picker.getDuration() == -1) {
                filter.setDuration(-1);
            } else {
                filter.setDuration(picker.getDuration());
            }
        }
        return filter;
    }

    @Override
    public final void onDurationChanged(int duration) {
        // Storing -1 here is what makes isAnyTimeSelected report true.
        filter.setDuration(duration);
        updateView();
    }

    @Override
    public final void enableAnyTime() {
        anyTimeButton.setEnabled(true);
    }

    @Override
    public final void disableAnyTime() {
        anyTimeButton.setEnabled(false);
    }

    @Override
    public final void focusAnyTime() {
        anyTimeButton.setFocusable(true);
    }

    @Override
    public final void unfocusAnyTime() {
        anyTimeButton.setFocusable(false);
    }

    @Override
    public final boolean isAnyTimeSelected() {
        return filter.getDuration() == -1;
    }
}
