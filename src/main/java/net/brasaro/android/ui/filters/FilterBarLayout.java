/*
 * Builds the horizontal filter bar. It inflates a layout, moves the inflated children into itself,
 * and gives each of six FilterItem views a label, inactive and active icons, and a FilterKeys tag.
 * It then hands itself as the FilterBarView to a FilterUpdater that is gated by a
 * ScreenLocaleCondition, and runs applyFilterUpdates once. After that it acts as the view side of
 * the overflow and clear-filters interfaces. The overflow icon button and the clear-filters text
 * button are switched between enabled and disabled states, and callers attach click listeners to
 * them.
 */
package net.brasaro.android.ui.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.ui.ViewChildMover;
import net.brasaro.android.utility.UpperCaseUtil;

import unnamed.ClearFiltersController;
import unnamed.ClearFiltersStateView;
import unnamed.FilterBarView;
import unnamed.FilterUpdater;
import unnamed.OverflowController;
import unnamed.ResourceContext;

public class FilterBarLayout extends LinearLayout implements OverflowController, FilterBarView, ClearFiltersController, ClearFiltersStateView {

    /**
     * Each filter is looked up in the inflated tree before its views are moved into this layout,
     * and is used through these fields from then on.
     */
    private FilterItem mobileFilter;
    private FilterItem stopsFilter;
    private FilterItem durationFilter;
    private FilterItem timesFilter;
    private FilterItem airlinesFilter;
    private FilterItem airportsFilter;
    private ImageView overflowButton;
    private TextView overflowTextButton;

    public FilterBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        // The layout is inflated without a parent, so its root's layout params are not applied.
        // Only the root's children are kept, and ViewChildMover moves them under this
        // LinearLayout.
        ViewGroup filterBar = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.filter_bar, null);
        mobileFilter = (FilterItem) filterBar.findViewById(R.id.filter_bar_mobile);
        stopsFilter = (FilterItem) filterBar.findViewById(R.id.filter_bar_stops);
        durationFilter = (FilterItem) filterBar.findViewById(R.id.filter_bar_duration);
        timesFilter = (FilterItem) filterBar.findViewById(R.id.filter_bar_times);
        airlinesFilter = (FilterItem) filterBar.findViewById(R.id.filter_bar_airlines);
        airportsFilter = (FilterItem) filterBar.findViewById(R.id.filter_bar_airports);
        overflowButton = (ImageView) filterBar.findViewById(R.id.overflow_button);
        overflowTextButton = (TextView) filterBar.findViewById(R.id.overflow_text_button);
        // The move must come before the findViewById calls on this layout further down, because
        // those calls only see views that are already its children.
        ViewChildMover.moveChildren(filterBar, this);

        // Every filter is given its icons, label and key tag before the updater runs, so the
        // updater sees fully configured items.
        mobileFilter.setInactiveIcon(R.drawable.filter_mobile_inactive);
        mobileFilter.setActiveIcon(R.drawable.filter_mobile_active);
        mobileFilter.setText(R.string.filter_tab_label_mobile);
        mobileFilter.setTag(FilterKeys.MOBILE);

        stopsFilter.setText(R.string.stopsrefine_title);
        stopsFilter.setInactiveIcon(R.drawable.filter_stops_inactive);
        stopsFilter.setActiveIcon(R.drawable.filter_stops_active);
        stopsFilter.setTag(FilterKeys.STOPS);

        durationFilter.setText(R.string.refineresults_duration);
        durationFilter.setInactiveIcon(R.drawable.filter_duration_inactive);
        durationFilter.setActiveIcon(R.drawable.filter_duration_active);
        durationFilter.setTag(FilterKeys.DURATION);

        timesFilter.setText(R.string.refineresults_times);
        timesFilter.setInactiveIcon(R.drawable.filter_times_inactive);
        timesFilter.setActiveIcon(R.drawable.filter_times_active);
        timesFilter.setTag(FilterKeys.TIME);

        airlinesFilter.setText(R.string.refineresults_airline);
        airlinesFilter.setInactiveIcon(R.drawable.filter_airlines_inactive);
        airlinesFilter.setActiveIcon(R.drawable.filter_airlines_active);
        airlinesFilter.setTag(FilterKeys.AIRLINE);

        airportsFilter.setText(R.string.airportrefine_title);
        airportsFilter.setInactiveIcon(R.drawable.filter_airports_inactive);
        airportsFilter.setActiveIcon(R.drawable.filter_airports_active);
        airportsFilter.setTag(FilterKeys.AIRPORT);

        // The two overflow views are looked up again, this time through this layout, once the move
        // is done.
        overflowButton = (ImageView) findViewById(R.id.overflow_button);
        overflowTextButton = (TextView) findViewById(R.id.overflow_text_button);
        // The clear-filters label is uppercased once, at construction.
        UpperCaseUtil.uppercaseView(overflowTextButton);

        // ScreenLocaleCondition takes the refreshed settings as its LocaleInfo and a
        // ResourceContext as its FeatureFlags. The updater takes this layout as its FilterBarView,
        // so applyFilterUpdates acts on this view while it is still being constructed.
        FilterUpdater filterUpdater = new FilterUpdater(new ScreenLocaleCondition(SettingsStore.getRefreshedInstance(), new ResourceContext(getContext())), this);
        filterUpdater.applyFilterUpdates();
    }

    @Override
    public final void hideProgress() {
        // R.id.progress is looked up on every call, and GONE removes it from the layout rather
        // than just hiding it.
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    @Override
    public final void updateMobileFilter() {
        // Each update*Filter method applies the label padding of one FilterItem, which also makes
        // that item's label visible.
        mobileFilter.applyLabelPadding();
    }

    @Override
    public final void updateStopsFilter() {
        stopsFilter.applyLabelPadding();
    }

    @Override
    public final void updateDurationFilter() {
        durationFilter.applyLabelPadding();
    }

    @Override
    public final void updateTimesFilter() {
        timesFilter.applyLabelPadding();
    }

    @Override
    public final void updateAirlinesFilter() {
        airlinesFilter.applyLabelPadding();
    }

    @Override
    public final void updateAirportsFilter() {
        airportsFilter.applyLabelPadding();
    }

    @Override
    public void setOverflowToActive() {
        // Enabling goes together with the icon swap, so the active icon always appears on a
        // tappable button.
        overflowButton.setImageResource(R.drawable.filter_overflow_active);
        overflowButton.setEnabled(true);
    }

    @Override
    public void setOverflowToInactive() {
        overflowButton.setImageResource(R.drawable.filter_overflow_inactive);
        // A disabled overflow button shows the inactive icon and does not react to taps.
        overflowButton.setEnabled(false);
    }

    @Override
    public final void setOverflowClickListener(OnClickListener listener) {
        overflowButton.setOnClickListener(listener);
    }

    @Override
    public void setClearFiltersToActive() {
        // Only the enabled state changes here; the label text stays as it was.
        overflowTextButton.setEnabled(true);
    }

    @Override
    public void setClearFiltersToInactive() {
        overflowTextButton.setEnabled(false);
    }

    @Override
    public final void setClearFiltersClickListener(OnClickListener listener) {
        overflowTextButton.setOnClickListener(listener);
    }
}
