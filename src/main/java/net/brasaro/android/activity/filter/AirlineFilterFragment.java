/*
 * Shows the carriers from a search result's filter stats as a checkable list with a price for
 * each, and keeps it in step with a shared Filter over the event bus. On first start the filter,
 * search result and prices come from the arguments, and after a restart from the saved bundle.
 * While the fragment is resumed, FilterEvent replaces the filter and SearchResultsEvent replaces
 * the search result. setFilter stores a filter, and applyFilter rebuilds the list and sets the
 * checks to match it. buildFilter writes the current checks back into that same Filter object.
 * Every adapter notifyChanged posts a FilterSelectedEvent carrying buildFilter(), so each list
 * refresh broadcasts the current selection.
 */
package net.brasaro.android.activity.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.brasaro.android.R;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.filterStats.CarrierStats;
import net.brasaro.android.api.model.filterStats.FilterStats;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.filters.FilteredCarrierPrices;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;

import com.solvito.android.ui.checkablelist.CheckableListAdapter;

public class AirlineFilterFragment extends FilterCheckableListFragment implements EventReceiver {
    /**
     * Created once with the fragment; createView attaches it as the list adapter, and applyFilter
     * fills it again each time a filter is applied.
     */
    private final CarrierAdapter carrierAdapter = new CarrierAdapter();
    /**
     * Base URL read from the arguments and passed to Carrier.getLogoUrl for rows that are not
     * multi-carrier entries.
     */
    private String imageBaseUrl;
    private ItinerariesSearchResult searchResult;
    private Filter filter;
    /**
     * Per-carrier prices narrowed by the current filter; refreshResults rebuilds them, getView
     * reads them, and onSaveInstanceState saves them across restarts.
     */
    private FilteredCarrierPrices filteredPrices;

    @Override
    public final void onEvent(Object object, Class clazz) {
        if (clazz == DayViewEvents.FilterEvent.class) {
            setFilter(((DayViewEvents.FilterEvent) object).filter);
        }
        // The new result is stored before buildFilter runs, but buildFilter still reads the old
        // carrier list, so the current checks are written into the filter before applyFilter
        // rebuilds the list from the new result's stats.
        if (clazz == DayViewEvents.SearchResultsEvent.class) {
            searchResult = ((DayViewEvents.SearchResultsEvent) object).searchResult;
            setFilter(buildFilter());
            refreshResults();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the two registrations in onResume, so events only reach the fragment while
        // it is resumed.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this, DayViewEvents.SearchResultsEvent.class);
        EventBus.getInstance().register(this, DayViewEvents.FilterEvent.class);
    }

    @Override
    public void onSaveInstanceState(Bundle stateToSave) {
        super.onSaveInstanceState(stateToSave);
        stateToSave.putSerializable("EXTRA_FILTERED_PRICES", filteredPrices);
        stateToSave.putSerializable("EXTRA_SEARCH_RESULT", searchResult);
        // Saves buildFilter() rather than the field, so the checks as they are now are captured,
        // not only the last filter applied.
        stateToSave.putSerializable("EXTRA_FILTER", buildFilter());
    }

    @Override
    protected final void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);

        Bundle arguments = getArguments();

        imageBaseUrl = arguments.getString("EXTRA_CARRIER_IMAGE_BASE_URL");

        // On first start everything comes from the arguments and prices start empty; on a restart
        // all three values come from the bundle written by onSaveInstanceState. A missing filter
        // makes setFilter throw IllegalStateException.
        if (savedInstanceState == null) {
            setFilter((Filter) arguments.getSerializable("EXTRA_FILTER"));
            filteredPrices = new FilteredCarrierPrices();
            searchResult = (ItinerariesSearchResult) arguments.getSerializable("EXTRA_SEARCH_RESULT");
        } else {
            setFilter((Filter) savedInstanceState.getSerializable("EXTRA_FILTER"));
            filteredPrices = (FilteredCarrierPrices) savedInstanceState.getSerializable(
                    "EXTRA_FILTERED_PRICES");
            searchResult = (ItinerariesSearchResult) savedInstanceState.getSerializable(
                    "EXTRA_SEARCH_RESULT");
        }
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createView(inflater, container);

        setListAdapter(carrierAdapter);
        // The adapter must be set first, because applyFilter returns early while getListAdapter()
        // is null; this is where the list is first filled.
        applyFilter(filter);

        getListView().setSelector(R.drawable.list_selector_background);

        TextView header = (TextView) view.findViewById(R.id.title_text);
        final Context context = header.getContext();
        header.setText(context.getString(R.string.refineresults_filterbar_title_ipad) + " "
                + context.getString(R.string.refineresults_airline)
        );
        return view;
    }

    /**
     * Rejects null with IllegalStateException, stores the filter, then applies it to the list if
     * the list already exists.
     */
    private void setFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalStateException("filter must be passed through state");
        }
        this.filter = filter;
        applyFilter(filter);
    }

    /**
     * Fills the adapter from the search result's filter stats, then sets checks by the first rule
     * that matches. If the all-carriers flag is set, every check is cleared. If the excluded set
     * is non-empty, each listed carrier not in it is checked. If the selected set is non-empty,
     * those carriers are checked. Otherwise every row is checked. For example, listed {A,B,C} with
     * excluded {B} checks A and C. searchResult must be set once the list and adapter exist.
     */
    private void applyFilter(Filter filter) {
        if (getListView() == null || getListAdapter() == null) {
            return;
        }
        carrierAdapter.populate(filter, searchResult.getFilterStats());
        if (filter.isAllCarriersSelected()) {
            // clearAll and selectAll are the overridden versions below, so applying a filter also
            // sends the RefineAirline analytics events.
            clearAll();
        } else if (filter.getExcludedCarriers().size() > 0) {
            Set<Carrier> mSelected = new HashSet<Carrier>(carrierAdapter.carriers);
            mSelected.removeAll(filter.getExcludedCarriers());
            carrierAdapter.addSelection(mSelected, true);
        } else if (filter.getSelectedCarriers().size() > 0) {
            carrierAdapter.addSelection(filter.getSelectedCarriers(), true);
        } else {
            selectAll();
        }
        // This notifyChanged posts a FilterSelectedEvent; refreshResults then recomputes the
        // prices and schedules a second notifyChanged.
        carrierAdapter.notifyChanged();
        refreshResults();
        updateSelectionState();
    }

    /**
     * Changes the stored Filter in place and returns that same object. getSelectedCarriers returns
     * a copy of every listed carrier, whatever its check state.
     */
    private Filter buildFilter() {
        if (carrierAdapter.isAllSelected()) {

            filter.setAllCarriersSelected(false);
            // If the excluded set names any listed carrier, selected carriers become null and
            // every listed carrier is removed from the excluded set. For example, listed {A,B,C}
            // with excluded {B,D}: the copy minus the excluded set is {A,C}, whose size 2 differs
            // from 3, so the excluded set becomes {D}.
            if (filter.getExcludedCarriers().size() > 0) {
                Set<Carrier> selectedCarriers = carrierAdapter.getSelectedCarriers();
                Set<Carrier> excludedCarriers = carrierAdapter.getSelectedCarriers();
                excludedCarriers.removeAll(filter.getExcludedCarriers());
                if (selectedCarriers.size() != excludedCarriers.size()) {
                    filter.setSelectedCarriers(null);
                    filter.getExcludedCarriers().removeAll(selectedCarriers);
                }
            }
        } else if (carrierAdapter.isNoneSelected()) {
            // With no row checked, selected carriers get a copy of the whole list and the
            // all-carriers flag is set; applyFilter later turns that flag into clearAll.
            filter.setSelectedCarriers(carrierAdapter.getSelectedCarriers());
            filter.setAllCarriersSelected(true);
        } else if (!carrierAdapter.isAllSelected()) {
            filter.setAllCarriersSelected(false);

            // carriers ends up holding the listed carriers that are not in getSelectedItems. For
            // example, listed {A,B,C} with getSelectedItems {A} gives {B,C}.
            Set<Carrier> carriers = carrierAdapter.getSelectedCarriers();
            List<Carrier> notSelected = carrierAdapter.getSelectedItems();
            Set<Carrier> toRemove = new HashSet<Carrier>();
            for (Carrier carrier : notSelected) {
                if (carrierAdapter.carriers.contains(carrier)) {
                    toRemove.add(carrier);
                }
            }
            carriers.removeAll(toRemove);

            Set<Carrier> selectedCarierIds = new HashSet<Carrier>();
            Set<Carrier> carriersIdsInFilter = filter.getExcludedCarriers();
            if (carriersIdsInFilter != null) {
                selectedCarierIds.addAll(carriersIdsInFilter);
            }

            // With no excluded carriers, that set is stored as the selected carriers. If it lacks
            // some excluded carrier, the excluded ones not in getSelectedItems are added to it
            // before it is stored. If it already holds all of them, it is stored only when it is
            // larger, so an equal-size set leaves the filter's selected carriers unchanged.
            if (selectedCarierIds.size() == 0) {
                filter.setSelectedCarriers(carriers);
            } else if (!carriers.containsAll(selectedCarierIds)) {
                selectedCarierIds.removeAll(toRemove);
                carriers.addAll(selectedCarierIds);
                filter.setSelectedCarriers(carriers);
            } else {
                if (carriers.size() > selectedCarierIds.size()) {
                    filter.setSelectedCarriers(carriers);
                }
            }
        }

        return filter;
    }

    /**
     * Runs only once a search result exists: prices are rebuilt from the result, then narrowed by
     * the filter. The adapter refresh is posted to the fragment's handler, so it runs later as its
     * own message rather than inside this call.
     */
    private void refreshResults() {
        if (searchResult != null) {
            filteredPrices.updateWith(searchResult);
            filteredPrices.applyFilter(filter);

            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    carrierAdapter.notifyChanged();
                }
            });
        }
    }

    @Override
    public final void selectAll() {
        // Logs before the base class changes the selection; applyFilter also reaches this path
        // when it falls back to checking every row.
        AnalyticsTracker.track("RefineAirlineSelectAll");
        super.selectAll();
    }

    @Override
    public final void clearAll() {
        AnalyticsTracker.track("RefineAirlineClearAll");
        super.clearAll();
    }

    /**
     * Row positions are indexes into carriers, so the list's order decides which positions the
     * base class's selection and getItemId refer to.
     */
    final class CarrierAdapter extends CheckableListAdapter<Carrier> {

        final List<Carrier> carriers = new ArrayList<Carrier>();
        FilterStats stats;
        Filter filter;

        /**
         * Returns a new set holding every listed carrier, whatever its check state; callers change
         * it freely without touching the list.
         */
        public final Set<Carrier> getSelectedCarriers() {
            return new HashSet<Carrier>(carriers);
        }

        @Override
        public final int getCount() {
            return carriers.size();
        }

        @Override
        public final Object getItem(int position) {
            return carriers.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Each refresh also posts the fragment's current filter on the event bus, so buildFilter
         * runs on every notifyChanged.
         */
        @Override
        public final void notifyChanged() {
            super.notifyChanged();
            EventBus.getInstance().post(
                    new DayViewEvents.FilterSelectedEvent(buildFilter()), DayViewEvents.FilterSelectedEvent.class);

        }

        /**
         * Rebuilds the list from the stats, skipping null carriers, and sorts it by Carrier's
         * natural order with a multi-carrier entry moved to the end. For example, sorted {A,M,Z}
         * with M multiple becomes {A,Z,M}. If several entries are multiple, only the last one
         * found is moved. stats must not be null.
         */
        public final void populate(Filter filter, FilterStats stats) {
            this.filter = filter;
            this.stats = stats;

            carriers.clear();

            for (CarrierStats carrierStats : stats.getCarrierStats()) {
                if (carrierStats.getCarrier() != null) {
                    carriers.add(carrierStats.getCarrier());
                }
            }

            Collections.sort(carriers);

            // find multicarrier and put at bottom
            Carrier multicarrier = null;
            for (Carrier carrier : carriers) {
                if (carrier.isMultiple()) {
                    multicarrier = carrier;
                }
            }
            if (multicarrier != null) {
                carriers.remove(multicarrier);
                carriers.add(multicarrier);
            }
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            AirlineFilterItem row;
            if (convertView == null) {
                row = new AirlineFilterItem(getActivity());
            } else {
                row = (AirlineFilterItem) convertView;
                // The recycled row's old listener is removed before bindCheckState, so setting its
                // checkbox for the new position does not call setSelected for the position it
                // showed before.
                row.setOnCheckChangedListener(null);
            }
            bindCheckState(position, row);
            row.setOnCheckChangedListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setSelected(position, b);
                    updateSelectionState();
                }
            });
            Carrier item = carriers.get(position);
            row.setText(item.getName());

            // The price starts at 0, which hides it. It is shown only when the stats have an entry
            // for the carrier and the filtered price is non-null and positive.
            Double price = 0d;
            if (filteredPrices != null) {
                price = filteredPrices.getPrice(item);
            }

            if (stats.getStatsFor(item) != null && price != null && price > 0) {
                row.setPrice(price.floatValue());

            } else {
                row.priceText.setVisibility(View.GONE);
            }

            // Multi-carrier entries use a bundled image; every other carrier loads its logo from
            // the base URL.
            if (item.isMultiple()) {
                row.setAirlineImageResource(R.drawable.multiple_airlines);
            } else {
                row.setAirlineImageUrl(item.getLogoUrl(imageBaseUrl));
            }
            return row;
        }
    }

}
