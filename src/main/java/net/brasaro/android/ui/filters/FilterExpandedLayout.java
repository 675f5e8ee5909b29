/*
 * Builds the vertical expanded filter list. It inflates its layout into itself, finds six
 * FilterExpandedItem rows and the clear-all text, and gives each row a label, icons and a
 * FilterKeys tag. The description setters forward text to five of the rows; the mobile row is
 * configured only locally and has no setter. The clear-all text is uppercased and is made visible
 * together with hiding the progress view in hideProgress. It is enabled, disabled or given a click
 * listener through the clear-filters interfaces.
 */
package net.brasaro.android.ui.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.ui.ViewChildMover;
import net.brasaro.android.utility.UpperCaseUtil;

import unnamed.ClearFiltersController;
import unnamed.ClearFiltersStateView;
import unnamed.FilterExpandedView;

public class FilterExpandedLayout extends LinearLayout implements FilterExpandedView, ClearFiltersController, ClearFiltersStateView {

    private FilterExpandedItem stopsItem;
    private FilterExpandedItem durationItem;
    private FilterExpandedItem timeItem;
    private FilterExpandedItem airlineItem;
    private FilterExpandedItem airportItem;
    private TextView clearAllText;

    public FilterExpandedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are moved in first because every findViewById call below searches this layout.
        ViewChildMover.moveChildren((ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.filter_expanded_layout, null), this);

        setOrientation(LinearLayout.VERTICAL);

        // The mobile row is kept as a local variable, since nothing here changes it after this
        // setup.
        FilterExpandedItem mobileOnlyItem = (FilterExpandedItem) findViewById(R.id.mobile_only_filter);
        stopsItem = (FilterExpandedItem) findViewById(R.id.stops_filter);
        durationItem = (FilterExpandedItem) findViewById(R.id.duration_filter);
        timeItem = (FilterExpandedItem) findViewById(R.id.time_filter);
        airlineItem = (FilterExpandedItem) findViewById(R.id.airline_filter);
        airportItem = (FilterExpandedItem) findViewById(R.id.airport_filter);
        clearAllText = (TextView) findViewById(R.id.filter_clear_all);
        UpperCaseUtil.uppercaseView(clearAllText);

        mobileOnlyItem.setInactiveIcon(R.drawable.filter_mobile_inactive);
        mobileOnlyItem.setActiveIcon(R.drawable.filter_mobile_active);
        // The mobile row uses a different label resource from the filter bar's mobile item.
        mobileOnlyItem.setText(R.string.refineresults_mobilesites);
        mobileOnlyItem.setTag(FilterKeys.MOBILE);

        stopsItem.setText(R.string.stopsrefine_title);
        stopsItem.setInactiveIcon(R.drawable.filter_stops_inactive);
        stopsItem.setActiveIcon(R.drawable.filter_stops_active);
        stopsItem.setTag(FilterKeys.STOPS);

        durationItem.setText(R.string.refineresults_duration);
        durationItem.setInactiveIcon(R.drawable.filter_duration_inactive);
        durationItem.setActiveIcon(R.drawable.filter_duration_active);
        durationItem.setTag(FilterKeys.DURATION);

        timeItem.setText(R.string.refineresults_times);
        timeItem.setInactiveIcon(R.drawable.filter_times_inactive);
        timeItem.setActiveIcon(R.drawable.filter_times_active);
        timeItem.setTag(FilterKeys.TIME);

        airlineItem.setText(R.string.refineresults_airline);
        airlineItem.setInactiveIcon(R.drawable.filter_airlines_inactive);
        airlineItem.setActiveIcon(R.drawable.filter_airlines_active);
        airlineItem.setTag(FilterKeys.AIRLINE);

        airportItem.setText(R.string.airportrefine_title);
        airportItem.setInactiveIcon(R.drawable.filter_airports_inactive);
        airportItem.setActiveIcon(R.drawable.filter_airports_active);
        airportItem.setTag(FilterKeys.AIRPORT);
    }

    @Override
    public void setStopsDescription(String text) {
        // Each description setter forwards to one row's setDescription, so passing empty text
        // hides that row's description.
        stopsItem.setDescription(text);
    }

    @Override
    public void setTimeDescription(String text) {
        timeItem.setDescription(text);
    }

    @Override
    public void setDurationDescription(String text) {
        durationItem.setDescription(text);
    }

    @Override
    public void setAirlinesDescription(String text) {
        airlineItem.setDescription(text);
    }

    @Override
    public void setAirportsDescription(String text) {
        airportItem.setDescription(text);
    }

    @Override
    public final void hideProgress() {
        // The progress view is removed and the clear-all text is shown in the same call, so the
        // two always change together.
        findViewById(R.id.progress).setVisibility(View.GONE);
        clearAllText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setClearFiltersToActive() {
        clearAllText.setEnabled(true);
    }

    @Override
    public void setClearFiltersToInactive() {
        clearAllText.setEnabled(false);
    }

    @Override
    public final void setClearFiltersClickListener(OnClickListener listener) {
        clearAllText.setOnClickListener(listener);
    }
}
