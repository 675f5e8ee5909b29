/*
 * Hosts the refine-results screen: a ViewPager of filter pages kept in step with a FilterTabHost,
 * each page built by a factory keyed by its tab tag. onCreate loads the filter, search, search
 * result and execution metadata and throws if a required piece is missing. onStart binds the
 * search service, and onConnected reattaches to or restarts the search, whose results are reposted
 * on the UI thread as SearchResultsEvent. Pages report edits as FilterSelectedEvent, which
 * applyFilter stores and answers with a FilterStatsEvent and by removing disabled filters. Done
 * validates the filter and returns it to the activity; cancel and close restore the search's
 * filter and finish.
 */
package net.brasaro.android.activity.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.solvito.android.ui.AutoResizeTextButton;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.activity.SettingsReader;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.FilterRangeChecker;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.SearchEngine.SearchExecutionMetaData;
import net.brasaro.android.api.SearchResultListener;
import net.brasaro.android.api.delegates.Factory;
import net.brasaro.android.api.delegates.Resolver;
import net.brasaro.android.api.events.dayview.refine.CancelEvent;
import net.brasaro.android.api.events.dayview.refine.ClearFiltersEvent;
import net.brasaro.android.api.events.dayview.refine.CloseEvent;
import net.brasaro.android.api.events.dayview.refine.DoneEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.FilterEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.FilterSelectedEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.FilterStatsEvent;
import net.brasaro.android.api.events.dayview.DayViewEvents.SearchResultsEvent;
import net.brasaro.android.api.events.dayview.refine.TabSelectedEvent;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.SearchResult;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.events.EventSubscriber;
import net.brasaro.android.service.SearchServiceBinder;
import net.brasaro.android.service.SearchServiceConnection;
import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.ui.dialog.DialogRegistry;
import net.brasaro.android.ui.dialog.RefineClearFiltersDialogs;
import net.brasaro.android.ui.dialog.RefineInapplicableDialogs;
import net.brasaro.android.ui.filters.FilterKeys;
import net.brasaro.android.ui.filters.FilterPagerAdapter;
import net.brasaro.android.ui.filters.FilterTabHost;
import net.brasaro.android.ui.filters.FragmentInfo;
import net.brasaro.android.ui.filters.ItineraryFilterState;

import unnamed.BaseLifecycleDialogFragment;
import unnamed.BookingControllerFactory;
import unnamed.ClearAllButtonView;
import unnamed.DeviceInfoImpl;
import unnamed.DialogFactory;
import unnamed.FilterListPresenter;
import unnamed.ListenerFactoryImpl;
import unnamed.ResumeTracker;
import unnamed.ServerErrorDialogMapper;

public class FilterTabbedFragment extends BaseLifecycleDialogFragment implements ViewPager.OnPageChangeListener,
        TabHost.OnTabChangeListener, SearchResultListener, EventReceiver, SearchServiceConnection.OnConnectedListener,
        ClearAllButtonView {
    /**
     * The filter being edited; pages receive it through their creation arguments, and pages post
     * FilterSelectedEvent to replace it.
     */
    private Filter filter = null;
    private ItinerariesSearchResult searchResult;
    private Search search;
    private SearchExecutionMetaData searchExecutionMetaData;
    private SearchEngine searchEngine;
    private SearchServiceConnection searchService;
    private ViewPager viewPager;
    private View clearAllButton;
    private FilterTabHost tabHost;
    private EventSubscriber eventTracker;
    private String currentTab;
    private String carrierImageBaseUrl;
    private ServerErrorDialogMapper errorHandler;
    private FilterPagerAdapter pagerAdapter;
    private FilterListPresenter filterPresenter;
    /**
     * Keyed by tab tag; every key the pager resolves must be present, because resolve calls create
     * on the looked-up factory without a null check.
     */
    final Map<String, Factory<FragmentInfo>> filterFactories;
    /**
     * Serializes assignments of searchResult in onSearchResult.
     */
    private final Object lock = new Object();

    /**
     * The factories only capture the page class; each create call reads search, searchResult,
     * filter and carrierImageBaseUrl at that moment, so onCreate must have set them before the
     * pager asks for pages.
     */
    public FilterTabbedFragment() {
        super();
        Map<String, Factory<FragmentInfo>> factories = new HashMap<String, Factory<FragmentInfo>>();

        factories.put("mobile", createFilterFactory(MobileSiteFilterFragment.class));
        factories.put("stops", createFilterFactory(StopsFilterFragment.class));
        factories.put("duration", createFilterFactory(DurationFilterFragment.class));
        factories.put("time", createFilterFactory(TimeOfDayFilterFragment.class));
        factories.put("airport", createFilterFactory(AirportFilterFragment.class));
        factories.put("airline", createFilterFactory(AirlineFilterFragment.class));

        filterFactories = factories;
    }

    @Override
    public final void onEvent(Object event, Class c) {

        // Checks stops, then airlines, then airports; the first failure shows a toast and leaves
        // the screen open.
        if (c == DoneEvent.class) {
            if (!filter.areStopsValid()) {
                Toast.makeText(getActivity(), this.getString(R.string.stopsrefine_invalid), Toast.LENGTH_SHORT).show();
            } else if (!filter.areAirlinesValid()) {
                Toast.makeText(getActivity(), this.getString(R.string.airlinerefine_invalid), Toast.LENGTH_SHORT).show();
            } else if (!filter.areAirportsValid(searchResult.getFilterStats())) {
                boolean hasDepartureAirports = filter.hasDepartureAirports(searchResult.getFilterStats());
                boolean hasDestinationAirports = filter.hasDestinationAirports(searchResult.getFilterStats());

                String string = null;
                // With neither departure nor destination airports the general message is shown;
                // with departures but no destinations the destinations message; otherwise the
                // departures message.
                if (!hasDepartureAirports && !hasDestinationAirports) {
                    string = getString(R.string.airportrefine_insufficientairports_message);
                } else if (!hasDestinationAirports) {
                    string = getString(R.string.airportrefine_insufficientdestinations);
                } else {
                    string = getString(R.string.airportrefine_insufficientdepartures);
                }

                Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
            } else {
                Filter filter = this.filter;
                Map<String, String> map = new HashMap<String, String>();
                StringBuilder stops = new StringBuilder();
                // Stops is a bit set with 1 for direct, 2 for one stop and 4 for two or more; 7 is
                // every bit and logs "All", while 5 logs "DirectTwoPlus".
                if (filter.getStops() == 7) {
                    stops.append("All");
                } else {
                    if ((filter.getStops() & 1) == 1) {
                        stops.append("Direct");
                    }

                    if ((filter.getStops() & 2) == 2) {
                        stops.append("One");
                    }

                    if ((filter.getStops() & 4) == 4) {
                        stops.append("TwoPlus");
                    }
                }
                // Hours are printed with "00h" appended, e.g. min 6 and max 18 give "600h-1800h".
                String TOD1 = String.format("%d00h-%d00h", filter.getDepartureTimeMin(), filter.getDepartureTimeMax());
                String TOD2 = String.format("%d00h-%d00h", filter.getReturnTimeMin(), filter.getReturnTimeMax());

                map.put("MobileSitesOnlySetTo", ((filter.isMobileSitesOnly()) ? "YES" : "NO"));
                map.put("Stops", stops.toString());
                map.put("Duration", Integer.toString(filter.getDuration()));
                map.put("TimeOfDayDepart", TOD1);
                map.put("TimeOfDayReturn", TOD2);
                AnalyticsTracker.trackEventWithParams("RefineDone", map);

                // everything is valid
                Intent data = new Intent();
                // Hands the validated filter back to the calling activity under the same key used
                // for input.
                data.putExtra("EXTRA_FILTER", filter);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }

        if (c == CancelEvent.class || c == CloseEvent.class) {
            AnalyticsTracker.trackEvent("RefineCancelled");
            // Reverts to the filter the search was run with, dropping the edits made here before
            // the activity finishes.
            applyFilter(search.getFilter());
            getActivity().finish();
        }

        if (c == ClearFiltersEvent.class) {
            AnalyticsTracker.trackEvent("RefineClearFilters");
            // Clears in place, then the FilterEvent makes the open pages reload the filter before
            // the stats and tabs are refreshed.
            filter.clearFilters();
            EventBus.getInstance().post(new FilterEvent(filter), FilterEvent.class);
            applyFilter(filter);
        }

        if (c == FilterSelectedEvent.class) {
            // Pages post this after every change, so the stored filter follows the latest page
            // edit.
            applyFilter(((FilterSelectedEvent) event).filter);
        }
    }

    /**
     * Instantiates a new {@link FilterTabbedFragment}
     *
     * @param context The current {@link Context}
     * @param settings The current {@link SettingsReader}
     * @return The new {@link FilterTabbedFragment}
     */
    public static Fragment newInstance(Context context, SettingsReader settings) {
        // Copies the settings into the arguments that onCreate reads when there is no saved state.
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_FILTER", (Serializable) settings.getObject("EXTRA_FILTER"));
        args.putSerializable("EXTRA_SEARCH_RESULT", (Serializable) settings.getObject("EXTRA_SEARCH_RESULT"));
        args.putSerializable("EXTRA_SEARCH_PARAMETERS", (Serializable) settings.getObject("EXTRA_SEARCH_PARAMETERS"));
        args.putSerializable("EXTRA_SEARCH_EXECUTION_METADATA", (Serializable) settings.getObject("EXTRA_SEARCH_EXECUTION_METADATA"));
        args.putSerializable("EXTRA_CURRENT_TAB", (Serializable) settings.getObject("EXTRA_CURRENT_TAB"));
        args.putSerializable("EXTRA_CARRIER_IMAGE_BASE_URL", settings.getString("EXTRA_CARRIER_IMAGE_BASE_URL"));
        args.putString("EXTRA_EMAIL", settings.getString("EXTRA_EMAIL"));
        return Fragment.instantiate(context, FilterTabbedFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes precedence over arguments; both bundles use the same keys, since
        // onSaveInstanceState writes them.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        carrierImageBaseUrl = args.getString("EXTRA_CARRIER_IMAGE_BASE_URL");

        filter = (Filter) args.getSerializable("EXTRA_FILTER");
        searchResult = (ItinerariesSearchResult) args.getSerializable("EXTRA_SEARCH_RESULT");
        search = (Search) args.getSerializable("EXTRA_SEARCH_PARAMETERS");
        searchExecutionMetaData = (SearchExecutionMetaData) args.getSerializable("EXTRA_SEARCH_EXECUTION_METADATA");
        currentTab = (String) args.getString("EXTRA_CURRENT_TAB");
        // A missing current tab, search result, search or metadata throws; a missing filter is
        // replaced with a new Filter.
        boolean shouldThrowException = (currentTab == null);
        filter = (filter == null) ? new Filter() : filter;

        if (searchResult == null || search == null || searchExecutionMetaData == null || shouldThrowException) {
            StringBuilder builder = new StringBuilder();
            builder.append("searchResult = ").append(searchResult);
            builder.append("search = ").append(search);
            builder.append("searchExecutionMetaData = ").append(searchExecutionMetaData);
            throw new IllegalStateException("state has not been passed through");
        }

        // alertCount can be 0, 1 or 2; e.g. a filter that is both out of range and inapplicable
        // counts 2, which shows the dialog once and tracks the count.
        FilterRangeChecker validator = new FilterRangeChecker(searchResult.getFilterStats(), filter);
        int alertCount = 0;
        alertCount += (validator.isOutOfRange() ? 1 : 0);
        alertCount += ((validator.isInapplicable()) ? 1 : 0);

        if (alertCount > 0) {
            ((BrasaroFragmentActivity) getActivity()).getDialog().show(RefineInapplicableDialogs.TAG);
            AnalyticsTracker.trackEvent("FilterOptionsHaveChanged");

            // Tracking
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("Filter Alert Count", String.valueOf(alertCount));
            AnalyticsTracker.trackEventWithParams("FilterAlertCount", params);
        }

        // The dialog controller backs errorHandler, which shows server error dialogs.
        DialogController dialogController = DialogRegistry.createManager(getChildFragmentManager(), ((BrasaroFragmentActivity) getActivity()).getLifecycleDispatcher(),
                new DialogFactory(getActivity()));

        errorHandler = new ServerErrorDialogMapper(dialogController);

        // Created here and bound in onStart, so onConnected runs only after this state has been
        // loaded.
        searchService = new SearchServiceConnection(this);
        // Called last, after all state has been loaded and validated.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tabbed_filter_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        clearAllButton = view.findViewById(R.id.tab_filter_clear_all);
        String text = getResources().getText(R.string.refineresults_resultshidden_clearfilters).toString()
                .toUpperCase();
        ((AutoResizeTextButton) clearAllButton).setText(text);
        clearAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BrasaroFragmentActivity) getActivity()).getDialog().show(RefineClearFiltersDialogs.TAG);

            }
        });

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // Page info is created on demand for each key through filterFactories.
        pagerAdapter = new FilterPagerAdapter(getChildFragmentManager(), new Resolver<String, FragmentInfo>() {
            @Override
            public FragmentInfo resolve(String key) {
                return filterFactories.get(key).create();
            }
        }, FilterKeys.defaultOrder(), getActivity());

        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(this);

        tabHost = (FilterTabHost) view.findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);

        // Tabs are added in the same order as the pager pages, so tags and positions match through
        // positionOf and titleAt.
        for (String key : FilterKeys.defaultOrder()) {
            tabHost.addFilterTab(key);
        }

        filterPresenter = new FilterListPresenter(pagerAdapter);

        eventTracker = new ListenerFactoryImpl().createViewListener(tabHost.getTabWidget());

        // First run with the views in place; earlier calls only stored the filter.
        applyFilter(filter);

        // Selecting the saved tab fires onTabChanged, which moves the pager to the matching page.
        tabHost.setCurrentTabByTag(currentTab);

    }

    private Factory<FragmentInfo> createFilterFactory(final Class<?> fragment) {
        return new Factory<FragmentInfo>() {
            @Override
            public FragmentInfo create() {
                Bundle args = new Bundle();
                // Both flags come from whether the search is a return trip.
                args.putBoolean("EXTRA_RETURN", search.isReturn());
                args.putBoolean(DurationFilterFragment.EXTRA_HAS_MULTIPLE_LEGS_KEY, search.isReturn());
                args.putString("EXTRA_CARRIER_IMAGE_BASE_URL", carrierImageBaseUrl);
                args.putSerializable("EXTRA_FILTER_STATS", searchResult.getFilterStats());
                args.putSerializable("EXTRA_SEARCH_PARAMETERS", search);
                // Each page gets the filter as it is when the page is created.
                args.putSerializable("EXTRA_FILTER", filter);
                args.putSerializable("EXTRA_SEARCH_RESULT", searchResult);
                return new FragmentInfo(fragment, args);
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        searchService.bind(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the result listener before unbinding and clears searchEngine so it is not used
        // after the service connection is gone.
        if (searchEngine != null && searchExecutionMetaData != null) {
            searchEngine.removeListener(searchExecutionMetaData.getSearchId(), this);
        }
        searchService.unbind(getActivity());
        searchEngine = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on searchExecutionMetaData, which onCreate guarantees is non-null.
        ResumeTracker.getInstance().start(getActivity(), searchExecutionMetaData.getSearchId());
        EventBus.getInstance().register(this, ClearFiltersEvent.class);
        EventBus.getInstance().register(this, DoneEvent.class);
        EventBus.getInstance().register(this, CancelEvent.class);
        EventBus.getInstance().register(this, FilterSelectedEvent.class);
        EventBus.getInstance().register(this, CloseEvent.class);
        eventTracker.registerEvents();
    }

    @Override
    public void onPause() {
        super.onPause();
        ResumeTracker.getInstance().stop();
        EventBus.getInstance().unregister(this);
        eventTracker.unregisterEvents();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("EXTRA_FILTER", filter);
        outState.putSerializable("EXTRA_SEARCH_RESULT", searchResult);
        outState.putSerializable("EXTRA_SEARCH_PARAMETERS", search);
        outState.putSerializable("EXTRA_SEARCH_EXECUTION_METADATA", searchExecutionMetaData);
        outState.putString("EXTRA_CARRIER_IMAGE_BASE_URL", carrierImageBaseUrl);
        // Stores the tag of the page currently shown so onCreate can restore it as
        // EXTRA_CURRENT_TAB.
        outState.putSerializable("EXTRA_CURRENT_TAB", pagerAdapter.titleAt(viewPager.getCurrentItem()));
    }

    @Override
    public final void enableClearAll() {
        clearAllButton.setEnabled(true);
    }

    @Override
    public final void disableClearAll() {
        clearAllButton.setEnabled(false);
    }

    @Override
    public final void focusClearAll() {
        clearAllButton.setFocusable(true);
    }

    @Override
    public final void unfocusClearAll() {
        clearAllButton.setFocusable(false);
    }

    @Override
    public final boolean isFilterCleared() {
        return filter.isCleared();
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab selection drives the pager; onPageSelected drives the tab host the other way.
        int position = pagerAdapter.positionOf(tabId);
        viewPager.setCurrentItem(position);
    }

    @Override
    public final void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int position) {
        final String title = pagerAdapter.titleAt(position);
        tabHost.setCurrentTabByTag(title);
        // Lets the pages know which filter tab is now showing.
        EventBus.getInstance().post(new TabSelectedEvent(title), TabSelectedEvent.class);
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onConnected(SearchServiceBinder binder) {
        this.searchEngine = binder.getSearchEngine();
        // A new search starts when there is no metadata. It also starts when addListener fails.
        if (searchExecutionMetaData == null
                || !searchEngine.addListener(searchExecutionMetaData.getSearchId(), this)) {
            // The returned metadata replaces the old one, so onStop removes the listener from the
            // search that is actually running.
            this.searchExecutionMetaData = searchEngine.startSearch(search, this);
        }
    }

    @Override
    public final void onServerError(final ServerRequestException exception) {
        // Dialogs must be shown on the UI thread, so the error is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorHandler.showErrorDialog(exception.getReason());
            }
        });
    }

    @Override
    public final void onSearchResult(SearchResult result, SearchExecutionMetaData searchExecutionMetaData) {
        synchronized (lock) {

            this.searchResult = (ItinerariesSearchResult) result;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the searchResult field when it runs, so it posts the latest result
                    // stored under the lock.
                    EventBus.getInstance().post(new SearchResultsEvent(searchResult), SearchResultsEvent.class);
                }
            });
        }
    }

    private void applyFilter(Filter filter) {
        // A null argument keeps the current filter, so this can also just refresh with the stored
        // one.
        this.filter = (filter == null) ? this.filter : filter;

        // Until onViewCreated has built the pager, only the stored filter changes.
        if (viewPager == null) {
            return;
        }

        // The state combines device info, a range check of the current filter against the latest
        // stats, and the result itself.
        ItineraryFilterState filterState = new ItineraryFilterState(DeviceInfoImpl.getInstance(), new FilterRangeChecker(searchResult.getFilterStats(), this.filter), searchResult);

        // A fresh presenter refreshes the clear-all button, using isFilterCleared for the current
        // filter.
        BookingControllerFactory.forClearAllButton(this).update();

        EventBus.getInstance().post(new FilterStatsEvent(this.filter, filterState, searchResult.getFilterStats()), FilterStatsEvent.class);
        // Removes filter pages that the new state marks as disabled.
        filterPresenter.removeDisabledFilters(filterState);

    }

    @Override
    public final boolean supportsResultType(Class searchType) {
        // Only itinerary results are accepted; onSearchResult casts to that type.
        return searchType == ItinerariesSearchResult.class;
    }
}
