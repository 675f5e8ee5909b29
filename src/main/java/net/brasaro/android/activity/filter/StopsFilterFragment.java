/*
 * Lets the user pick which stop counts to include (direct, one stop, two or more) and shows a
 * price beside each row. The choice lives in the Filter's stops value as a three-bit mask:
 * applyFilter copies the mask into the adapter's row selection and collectFilter rebuilds it from
 * the rows. Filter and search-result events received while resumed replace that state. Each
 * adapter refresh posts a FilterSelectedEvent with the freshly collected filter, and
 * updateFilteredPrices recomputes per-row prices from the current search result and filter before
 * scheduling that refresh. Filter, search result and prices survive recreation through the
 * saved-state bundle.
 */
package net.brasaro.android.activity.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvito.android.ui.checkablelist.CheckableListAdapter;

import net.brasaro.android.R;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.filters.FilteredStopsPrices;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;

public class StopsFilterFragment extends FilterCheckableListFragment implements EventReceiver {
    private Filter filter;
    private ItinerariesSearchResult searchResult;
    /**
     * Per-row prices derived from searchResult and filter; getView reads them by row position, and
     * onInitialize assigns this field on both of its paths.
     */
    private FilteredStopsPrices filteredPrices;
    /**
     * Created with the fragment and kept for its whole life, so createView attaches the same
     * adapter each time the view is rebuilt.
     */
    private final StopsAdapter stopsAdapter = new StopsAdapter();

    @Override
    public final void onEvent(Object event, Class eventClass) {

        if (eventClass == DayViewEvents.FilterEvent.class) {
            DayViewEvents.FilterEvent dvEvent = (DayViewEvents.FilterEvent) event;
            setFilter(dvEvent.filter);
        }

        if (eventClass == DayViewEvents.SearchResultsEvent.class) {
            DayViewEvents.SearchResultsEvent dvEvent = (DayViewEvents.SearchResultsEvent) event;
            searchResult = dvEvent.searchResult;
            // Folds the rows' current selection back into the filter before prices are recomputed
            // against the new result.
            setFilter(collectFilter());
            updateFilteredPrices();
        }
    }

    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this, DayViewEvents.SearchResultsEvent.class);
        EventBus.getInstance().register(this, DayViewEvents.FilterEvent.class);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("EXTRA_FILTERED_PRICES", filteredPrices);
        outState.putSerializable("EXTRA_SEARCH_RESULT", searchResult);
        outState.putSerializable("EXTRA_FILTER", filter);
    }

    @Override
    protected final void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);

        Bundle arguments = getArguments();
        // A fresh start builds an empty price holder and reads the result and filter from
        // arguments; a recreated fragment restores all three from the keys written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            filteredPrices = new FilteredStopsPrices();
            searchResult = (ItinerariesSearchResult) arguments.getSerializable("EXTRA_SEARCH_RESULT");
            setFilter((Filter) arguments.getSerializable("EXTRA_FILTER"));
        } else {
            filteredPrices = (FilteredStopsPrices) savedInstanceState.getSerializable("EXTRA_FILTERED_PRICES");
            searchResult = (ItinerariesSearchResult) savedInstanceState.getSerializable("EXTRA_SEARCH_RESULT");
            setFilter((Filter) savedInstanceState.getSerializable("EXTRA_FILTER"));
        }
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createView(inflater, container);
        setListAdapter(stopsAdapter);
        // setFilter in onInitialize could not touch the rows because no adapter was attached yet;
        // this call applies the stored mask now that one is.
        applyFilter(filter);

        getListView().setSelector(R.drawable.list_selector_background);
        TextView titleTextView = (TextView) view.findViewById(R.id.title_text);
        Context context = titleTextView.getContext();
        titleTextView.setText(
                context.getString(R.string.refineresults_filterbar_title_ipad) + " " + context.getString(R.string.refineresults_stops)
        );


        return view;
    }

    private void setFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalStateException("filter must be passed through state");
        }
        this.filter = filter;
        applyFilter(filter);
    }

    private void applyFilter(Filter filter) {
        // Does nothing until both the list view and the adapter exist; createView covers that case
        // by calling this again.
        if (getListView() != null && getListAdapter() != null) {
            StopsAdapter extendedAdapter = this.stopsAdapter;
            // 7 has all three bits set, so every row is selected through selectAll, which also
            // logs its analytics event.
            if (filter.getStops() == 7) {
                selectAll();
            } else {
                int mask = filter.getStops();
                // Row i is selected when bit i of the mask is set; a mask of 5 (binary 101)
                // selects rows 0 and 2 and clears row 1.
                for (int i = 0; i < 3; i++) {
                    int intCode = 1 << i;
                    extendedAdapter.setSelected(i, (intCode & mask) > 0);
                }
            }
            // This refresh also posts a FilterSelectedEvent through StopsAdapter.notifyChanged.
            this.stopsAdapter.notifyChanged();
            updateFilteredPrices();
        }
    }

    /**
     * Writes into the existing Filter object and returns it, so the stored filter and every
     * receiver of the posted event share the result.
     */
    public final Filter collectFilter() {
        StopsAdapter extendedAdapter = this.stopsAdapter;
        // All rows maps to 7 and no rows to 0, the same values the loop below would give; direct
        // plus two or more stops gives 1 | 4 = 5.
        if (extendedAdapter.isAllSelected()) {
            filter.setStops(7);
        } else if (extendedAdapter.isNoneSelected()) {
            filter.setStops(0);
        } else {
            Filter currentFilter = filter;
            StopsAdapter adapter = this.stopsAdapter;
            int mask = 0;
            // one bit per selected row: direct, one stop, two or more stops
            for (int i = 0; i < 3; i++) {
                if (adapter.isSelected(i)) {
                    mask |= 1 << i;
                }
            }

            currentFilter.setStops(mask);
        }

        return filter;
    }

    private void updateFilteredPrices() {
        // Without a search result there is nothing to price, and rows keep whatever prices were
        // last computed.
        if (searchResult != null) {
            filteredPrices.setSearchResult(searchResult);
            filteredPrices.applyFilter(filter);
            // The refresh is posted to the handler rather than run here, and since notifyChanged
            // posts a FilterSelectedEvent, every price update publishes the current filter again.
            getHandler().post(new Runnable() {
                public void run() {
                    StopsFilterFragment.this.stopsAdapter.notifyChanged();
                }
            });
        }
    }

    @Override
    public final void selectAll() {
        AnalyticsTracker.logEvent("RefineStopsSelectAll");
        super.selectAll();
    }

    @Override
    public final void clearAll() {
        AnalyticsTracker.logEvent("RefineStopsClearAll");
        super.clearAll();
    }

    /**
     * A fixed three-row list whose positions match bits 0, 1 and 2 of the stops mask.
     */
    final class StopsAdapter extends CheckableListAdapter {
        public final int getCount() {
            return 3;
        }

        public final Object getItem(int position) {
            return this.getStopLabel(position);
        }

        private String getStopLabel(int position) {
            switch (position) {
                case 0:
                    return StopsFilterFragment.this.getResources().getString(R.string.stoprefines_direct);
                case 1:
                    return StopsFilterFragment.this.getResources().getString(R.string.stoprefines_oneStop);
                case 2:
                    return StopsFilterFragment.this.getResources().getString(R.string.searchresults_duration_2_plus_stops);
                default:
                    // Positions outside 0 to 2 have no label.
                    return null;
            }
        }

        @Override
        public final void notifyChanged() {
            super.notifyChanged();
            // Every refresh, whether from a row change, a filter update or new prices, republishes
            // the collected filter.
            EventBus.getInstance().post(new DayViewEvents.FilterSelectedEvent(StopsFilterFragment.this.collectFilter()),
                    DayViewEvents.FilterSelectedEvent.class);
        }

        public final long getItemId(int position) {
            return (long) position;
        }

        public final View getView(final int position, View convertView, ViewGroup parent) {
            StopsFilterItem item;
            // A recycled row is reused as a StopsFilterItem, the only row type this adapter
            // creates.
            if (convertView == null) {
                item = new StopsFilterItem(StopsFilterFragment.this.getActivity());
            } else {
                item = (StopsFilterItem) convertView;
            }

            // The listener is replaced on every bind so a recycled row reports the position it
            // currently shows, not the one it was first created for.
            item.setOnCheckChangedListener(new CompoundButton.OnCheckedChangeListener() {
                public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                    StopsFilterFragment.StopsAdapter.this.setSelected(position, isChecked);
                    StopsFilterFragment.this.updateSelectionState();
                }
            });
            double price = StopsFilterFragment.this.filteredPrices.getPrice(position);
            // A price of exactly zero is treated as no price for that row, and its price label is
            // hidden.
            if (price == 0.0) {
                item.hidePrice();
            } else {
                item.setPrice(price);
            }

            item.setText(this.getStopLabel(position));
            this.bindCheckState(position, item);
            return item;
        }
    }
}
