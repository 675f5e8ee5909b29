/*
 * Lists the departure and destination airports from a search's filter stats as a checkable list
 * under section headers, and keeps the checks in step with a shared Filter over the event bus.
 * Search, filter and stats come from the arguments or the saved bundle, and all three must be
 * present. Search places with nodeType 11 get no row, but buildFilter adds them to the available
 * places whenever it writes a partial selection. populate turns a Filter into row checks,
 * buildFilter turns the checks back into the same Filter object, and the adapter's notifyChanged
 * posts a FilterSelectedEvent carrying buildFilter().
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.brasaro.android.R;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.filterStats.FilterStats;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;

import com.solvito.android.ui.checkablelist.CheckableListAdapter;

public class AirportFilterFragment extends FilterCheckableListFragment implements EventReceiver {
    /**
     * Stays null until createView runs; buildFilter checks for null, and applyFilter returns early
     * while the list adapter is unset.
     */
    AirportAdapter adapter;
    private Search search;
    private Filter filter;
    private FilterStats filterStats;

    @Override
    public final void onEvent(Object object, Class clazz) {
        if (clazz == DayViewEvents.FilterEvent.class) {
            setFilter(((DayViewEvents.FilterEvent) object).filter);
        }
        if (clazz == DayViewEvents.SearchResultsEvent.class) {
            // The stats are replaced, and the current checks are written into the filter before
            // setFilter rebuilds the rows from the new stats, so the user's choices carry into the
            // new list.
            this.filterStats = ((DayViewEvents.SearchResultsEvent) object).searchResult.getFilterStats();
            setFilter(buildFilter());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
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
        stateToSave.putSerializable("EXTRA_SEARCH_PARAMETERS", search);
        // Saves buildFilter() so the checks as they are now are captured in the saved filter.
        stateToSave.putSerializable("EXTRA_FILTER", buildFilter());
        stateToSave.putSerializable("EXTRA_FILTER_STATS", filterStats);
    }

    @Override
    protected final void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);

        Bundle arguments = getArguments();

        if (savedInstanceState == null) {
            search = (Search) arguments.getSerializable("EXTRA_SEARCH_PARAMETERS");
            filterStats = (FilterStats) arguments.getSerializable("EXTRA_FILTER_STATS");
            setFilter((Filter) arguments.getSerializable("EXTRA_FILTER"));
        } else {
            search = (Search) savedInstanceState.getSerializable("EXTRA_SEARCH_PARAMETERS");
            filterStats = (FilterStats) savedInstanceState.getSerializable("EXTRA_FILTER_STATS");
            setFilter((Filter) savedInstanceState.getSerializable("EXTRA_FILTER"));
        }
        // A null filter has already thrown inside setFilter; a missing search or stats throws
        // here.
        if (search == null || filter == null || filterStats == null) {
            new StringBuilder().append("search = ").append(search);
            new StringBuilder().append("filter = ").append(filter);
            new StringBuilder().append("filterStats = ").append(filterStats);
            throw new IllegalStateException("State was not passed successfully");
        }
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createView(inflater, container);

        // The constructor already runs populate; applyFilter runs it again and then refreshes the
        // selection state.
        adapter = new AirportAdapter(search, filter, filterStats);
        setListAdapter(adapter);
        applyFilter(filter);

        getListView().setSelector(R.drawable.list_selector_background);

        final Context context = view.getContext();
        final TextView header = (TextView) view.findViewById(R.id.title_text);
        header.setText(context.getString(R.string.refineresults_filterbar_title_ipad) + " "
                + context.getString(R.string.refineresults_airports));
        return view;
    }

    private void setFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalStateException("Filter should always be passed through state");
        }
        this.filter = filter;
        applyFilter(filter);
    }

    /**
     * Does nothing until the list and adapter exist; after that it rebuilds the rows and checks
     * from the filter and the stored stats.
     */
    private void applyFilter(Filter filter) {
        if (getListView() == null || getListAdapter() == null) {
            return;
        }
        adapter.populate(filter, filterStats);
        updateSelectionState();
    }

    /**
     * Returns the stored filter unchanged before createView. With every row checked, both place
     * sets are set to null.
     */
    public final Filter buildFilter() {
        if (adapter != null) {
            Set<Place> selectedPlaces;
            if (adapter.isAllSelected()) {
                selectedPlaces = null;
            } else {
                selectedPlaces = new HashSet<Place>(adapter.getSelectedItems());
                selectedPlaces.addAll(adapter.excludedPlaces);
            }
            if (selectedPlaces == null) {
                filter.setSelectedPlaces(null);
                filter.setAvailablePlaces(null);
            } else {
                // Selected (the excluded places) gets the unchecked places, and available gets the
                // checked ones plus the nodeType 11 search places. For example, rows P,Q,R with P
                // checked and origin X give selected {Q,R} and available {P,X}.
                filter.setSelectedPlaces(adapter.getSelectedPlaces());
                filter.setAvailablePlaces(selectedPlaces);
            }
        }
        return filter;
    }

    @Override
    public final void selectAll() {
        AnalyticsTracker.track("RefineAirportSelectAll");
        super.selectAll();
    }

    @Override
    public final void clearAll() {
        AnalyticsTracker.track("RefineAirportClearAll");
        super.clearAll();
    }

    /**
     * Positions index rows, which mix headers and places, so the base class's selection counts
     * header positions too; isSelectable keeps headers out of click toggling.
     */
    final class AirportAdapter extends CheckableListAdapter<Place> {

        FilterStats stats;
        Filter filter;
        List<AirportRow> rows = new ArrayList<>();
        /**
         * Search places with nodeType 11; populate gives them no row, and buildFilter merges them
         * into the available places.
         */
        List<Place> excludedPlaces = new ArrayList<>();

        /**
         * search is not stored here; populate reads the fragment's search field.
         */
        public AirportAdapter(Search search, Filter filter, FilterStats filterStats) {
            populate(filter, filterStats);
        }

        @Override
        public final int getCount() {
            return rows.size();
        }

        @Override
        public final Object getItem(int position) {
            AirportRow item = rows.get(position);
            if (item.isHeader()) {
                return item.text;
            } else {
                return item.place;
            }
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final void notifyChanged() {
            super.notifyChanged();

            EventBus.getInstance().post(
                    new DayViewEvents.FilterSelectedEvent(buildFilter()), DayViewEvents.FilterSelectedEvent.class);
        }

        /**
         * Matches the AirportRow kinds, 0 for places and 1 for headers, so header and place views
         * are recycled separately. getItemViewType returns the kind as it is, so kinds must stay
         * below this count.
         */
        @Override
        public final int getViewTypeCount() {
            return 2;
        }

        @Override
        public final int getItemViewType(int position) {
            return rows.get(position).kind;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            AirportRow row = rows.get(position);
            if (row.isHeader()) {
                View header = convertView;
                if (header == null) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    header = inflater.inflate(R.layout.airport_filter_header, null, true);
                }

                TextView text = (TextView) header.findViewById(R.id.airport_header_text);
                text.setText(row.text);
                return header;

            } else {
                AirportFilterItem view;
                if (convertView == null) {
                    view = new AirportFilterItem(getActivity());
                } else {
                    view = (AirportFilterItem) convertView;
                    view.setOnCheckChangedListener(null);
                }
                bindCheckState(position, view);
                view.setOnCheckChangedListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        setSelected(position, b);
                        updateSelectionState();
                    }
                });
                Place item = row.place;
                // getSubtitle must not be null, because its result is trimmed.
                view.setText(item.getName() + "\n" + item.getSubtitle().trim());

                return view;
            }
        }

        @Override
        public final boolean isSelectable(int position) {
            AirportRow row = rows.get(position);
            return !row.isHeader();
        }

        /**
         * Requires non-null origin and destination places on the search, and non-null available
         * and selected sets on the filter. A null filterStats keeps the existing rows.
         */
        protected final void populate(Filter filter,
                                      FilterStats filterStats) {
            this.filter = filter;
            this.stats = filterStats;

            if (search.getOriginPlace().nodeType == 11) {
                excludedPlaces.add(search.getOriginPlace());
            }
            if (search.getDestinationPlace().nodeType == 11) {
                excludedPlaces.add(search.getDestinationPlace());
            }
            if (filterStats != null) {
                rows = new ArrayList<>();
                // A header is added just before the first place shown in its section, so a section
                // whose places are all excluded gets no header.
                if (filterStats.getOriginPlaces().size() > 0) {
                    boolean headerAdded = false;
                    for (Place place : filterStats.getOriginPlaces()) {
                        if (!excludedPlaces.contains(place)) {
                            if (!headerAdded) {
                                rows.add(AirportRow
                                        .createHeader(
                                                2,
                                                getResources().getString(
                                                        R.string.routebrowse_title_departure)));
                                headerAdded = true;
                            }
                            rows.add(AirportRow.createPlace(2, place));
                        }
                    }
                }
                if (filterStats.getDestinationPlaces().size() > 0) {
                    boolean headerAdded = false;
                    for (Place place : filterStats.getDestinationPlaces()) {
                        if (!excludedPlaces.contains(place)) {
                            if (!headerAdded) {
                                rows.add(AirportRow
                                        .createHeader(
                                                3,
                                                getResources().getString(
                                                        R.string.routebrowse_title_destination)));
                                headerAdded = true;
                            }
                            rows.add(AirportRow.createPlace(3, place));
                        }
                    }
                }
            }
            // Excluded places are first removed from the available set. If that set is at least as
            // large as the filter's selected places (the unchecked ones, as buildFilter writes
            // them), every row place outside the selected set is checked; otherwise exactly the
            // available places are. For example, with rows P,Q,R, available {P,X} where X is
            // excluded, and selected {Q,R}: 1 < 2, so only P is checked.
            Set<Place> selected;
            Set<Place> places = filter.getAvailablePlaces();
            for (Place place : excludedPlaces) {
                places.remove(place);
            }
            if (places.size() >= filter.getSelectedPlaces().size()) {
                selected = collectPlaces();
                selected.removeAll(filter.getSelectedPlaces());
            } else {
                selected = places;
            }

            addSelection(selected, true);
        }

        /**
         * Gathers the place of every non-header row.
         */
        private Set<Place> collectPlaces() {
            HashSet places = new HashSet<Place>();
            for (AirportRow row : rows) {
                if (row.isHeader()) {
                    continue;
                }
                places.add(row.place);
            }

            return places;
        }

        /**
         * Returns the place rows (kind 0) that are not in getSelectedItems, which buildFilter
         * stores as the filter's selected places.
         */
        protected final Set<Place> getSelectedPlaces() {
            Set<Place> places = new HashSet<>();

            for (AirportRow row : rows) {
                if (row.kind == 0) {
                    places.add(row.place);
                }
            }

            places.removeAll(getSelectedItems());

            return places;
        }

    }

    /**
     * kind 0 is a place row with place set, and kind 1 is a header with text set; populate gives
     * group 2 to departure rows and group 3 to destination rows.
     */
    private static final class AirportRow {

        int kind = 0;
        int group = 2;
        String text;
        Place place;

        private AirportRow(int kind, int group, String text, Place place) {
            super();
            this.kind = kind;
            this.group = group;
            this.text = text;
            this.place = place;
        }

        static AirportRow createHeader(int group, String text) {
            return new AirportRow(1, group, text, null);
        }

        static AirportRow createPlace(int group, Place place) {
            return new AirportRow(0, group, null, place);
        }

        final boolean isHeader() {
            return kind == 1;
        }

    }

}
