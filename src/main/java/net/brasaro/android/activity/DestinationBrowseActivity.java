/*
 * Lists browse routes (destinations or origins, depending on the stage of the first search shown
 * here) from a route-browse search run through a bound search service, and drills down when a row
 * is tapped. onPrepareViews loads the search and any saved state, setupViews builds the summary,
 * list and ads, onStart binds the service, and onServiceReady either reuses an earlier execution
 * or starts a new one. Results arrive off the UI thread in onSearchResult; they are held in
 * pendingResult while the return highlight animation runs and applied when it finishes. A tap
 * copies the search with the chosen place, starts the next search, and opens the next screen for a
 * result. A filter that comes back replaces this screen's filter, and Back hands the current
 * filter to the caller in the same way.
 */
package net.brasaro.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvito.android.ui.ListHighlightAnimator;
import com.solvito.util.LogTags;

import net.brasaro.android.R;
import net.brasaro.android.ads.AdContainer;
import net.brasaro.android.ads.AdManager2;
import net.brasaro.android.ads.AdViewStubInflater;
import net.brasaro.android.ads.BannerAdContainer;
import net.brasaro.android.ads.FixedSizeAdHost;
import net.brasaro.android.ads.ScaledAdHost;
import net.brasaro.android.ads.VendorType;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.SearchResultListener;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.destinations.BrowseRoute;
import net.brasaro.android.api.searchresults.RouteBrowseSearchResult;
import net.brasaro.android.api.searchresults.SearchResult;
import net.brasaro.android.service.SearchServiceBinder;
import net.brasaro.android.service.SearchServiceConnection;
import net.brasaro.android.ui.DefaultLayoutMode;
import net.brasaro.android.ui.DestinationBrowseItem;
import net.brasaro.android.ui.DestinationBrowseSummary;
import net.brasaro.android.ui.DrawerControllerFactory;
import net.brasaro.android.ui.IndicativePriceLayout;
import net.brasaro.android.ui.dialog.RouteBrowseNoDataDialog;
import net.brasaro.android.utility.ActivityNavigatorImpl;

import unnamed.ActivityEventListener;
import unnamed.ActivityViewHolder;
import unnamed.AnalyticsFactory;
import unnamed.BookingControllerFactory;
import unnamed.BundleStore;
import unnamed.DensityUtils;
import unnamed.DeviceInfoImpl;
import unnamed.DialogFactory;
import unnamed.HandednessLayoutPlacer;
import unnamed.IntentStore;
import unnamed.MenuEntry;
import unnamed.LocaleChangeRestarter;
import unnamed.RecentSearchStore2;
import unnamed.ResultsViewNavigator;
import unnamed.ServerErrorDialogMapper;
import unnamed.SettingsMenuItem;

public class DestinationBrowseActivity extends BrasaroFragmentActivity implements SearchResultListener,
        SearchServiceConnection.Listener {
    /**
     * User context passed to the ad request and to the multi-window menu.
     */
    public static final UserContext browseContext = UserContext.BrowseView;
    private static final String logTag = LogTags.forClass("Farefinder", DestinationBrowseActivity.class);

    private ServerErrorDialogMapper errorHandler;

    private Search search;
    /**
     * The search as first shown here. Its stage drives titles, tap handling and row binding, and
     * it is saved across recreation so later copies of search (new filter, direct-only cleared)
     * never change that stage.
     */
    private Search originalSearch;
    /**
     * Latest applied result; the adapter reads it on every call, so any change to it needs
     * refreshResults.
     */
    private RouteBrowseSearchResult routeSearchResult;
    private SearchServiceConnection serviceRegistration;
    private BrowseRoute selectedRoute;
    /**
     * Identifies the running search execution, so the listener can be reattached after the service
     * rebinds and detached in onStop.
     */
    private SearchEngine.SearchExecutionMetaData executionMetadata;

    private ListView listView;
    private TextView errorView;
    private FrameLayout loadingContainer;
    private View directFlightsView;
    private TextView noDirectView;
    private TextView indirectView;
    private ProgressBar loadingIndicator;
    private TransitionDrawable highlightDrawable;

    private SearchEngine searchEngine;
    private ResultAdapter adapter;

    /**
     * Non-null only from the moment a return highlight is built until it finishes. While it is
     * set, new results wait in pendingResult instead of redrawing the list mid-animation.
     */
    private ListHighlightAnimator highlightAnimator;
    private RouteBrowseSearchResult pendingResult;

    /**
     * Handles a tap on a row. The id is used as the index, which works because getItemId returns
     * the position. Destination stages set the copy's destination and the origin stage sets its
     * origin; any other stage leaves the copy unchanged. The new search is started with no
     * listener and its metadata is passed to the next screen. The next screen is chosen by
     * originalSearch's next stage: the calendar, this same activity for a deeper browse level, or
     * itinerary results. If the service is not bound yet, selectedRoute and the controller call
     * still happen but no screen opens.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
            selectedRoute = (BrowseRoute) adapter.getItem((int) id);

            Search selectedSearch = search.copy();
            switch (originalSearch.getStage()) {
                case BrowseDestinationCountry:
                case BrowseDestinationAirport:
                    selectedSearch.setDestination(((BrowseRoute) adapter.getItem((int) id)).getDestination());
                    break;
                case BrowseOriginAirport:
                    selectedSearch.setOrigin(((BrowseRoute) adapter.getItem((int) id)).getOrigin());
                    break;
            }

            BookingControllerFactory.getSearchController().onSearch(selectedSearch);

            if (searchEngine != null) {

                SearchEngine.SearchExecutionMetaData executionMetaData = searchEngine.startSearch(selectedSearch, null);

                Intent intent;
                switch (originalSearch.getNextStage()) {
                    case BrowseCalendar: {
                        intent = new Intent(DestinationBrowseActivity.this, CalendarBrowseActivity.class);
                        intent.putExtra("EXTRA_SEARCH_PARAMETERS", selectedSearch);
                        intent.putExtra("EXTRA_SEARCH_EXECUTION_METADATA", executionMetaData);
                        break;
                    }
                    case BrowseDestinationCountry:
                    case BrowseDestinationAirport:
                    case BrowseOriginAirport: {
                        intent = new Intent(DestinationBrowseActivity.this, DestinationBrowseActivity.class);
                        intent.putExtra("EXTRA_SEARCH_PARAMETERS", selectedSearch);
                        intent.putExtra("EXTRA_SEARCH_EXECUTION_METADATA", executionMetaData);
                        break;
                    }
                    default: {
                        intent = new Intent(DestinationBrowseActivity.this, ItineraryResultsActivity.class);
                        intent.putExtra("EXTRA_SEARCH_PARAMETERS", selectedSearch);
                        intent.putExtra("EXTRA_SEARCH_EXECUTION_METADATA", executionMetaData);
                        break;
                    }
                }

                RecentSearchStore2.getInstance().attachTo(intent);

                // Request code 999 is the one onActivityResult checks for a returned filter.
                startActivityForResult(intent, 999);
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Registers the dialog factory as a provider of dialog options with the base class, so the
        // dialogs named below can be shown.
        showDialog2(new DialogFactory(this));

        errorHandler = new ServerErrorDialogMapper(getDialog()) {
            @Override
            public final void showErrorDialog(ServerRequestException.Reason reason) {
                // A failed connection shows the route-browse no-data dialog; every other reason
                // goes to the default mapping.
                if (reason == ServerRequestException.Reason.ConnectionFailed) {
                    dialogHost.show(RouteBrowseNoDataDialog.tag);
                } else {
                    super.showErrorDialog(reason);
                }
            }
        };

        // These three helpers are registered before super.onCreate and the rest after it; keep
        // that split when adding new ones.
        getLifecycleDispatcher().register(new LocaleChangeRestarter(new ActivityNavigatorImpl(this), this));
        getLifecycleDispatcher().register((MenuEntry) new ActivityViewHolder(this, R.layout.activity_destination_browse_drawer));
        getLifecycleDispatcher().register(DrawerControllerFactory.createDrawerController(this, getSupportActionBar(), R.string.menu_search));
        super.onCreate(savedInstanceState);
        getLifecycleDispatcher().register(MultiWindowMenuFactory.createMenu(
                this,
                RecentSearchStore2.getInstance(),
                new AnalyticsFactory().createMultiWindowTracker(),
                browseContext
        ));
        getLifecycleDispatcher().register(new IntentRouter(this, RecentSearchStore2.getInstance()));
        getLifecycleDispatcher().register(new SettingsMenuItem(this));

        getLifecycleDispatcher().register(new ActivityEventListener(this) {
            @Override
            public final void onActivityVisible() {
                super.onActivityVisible();
                // Tracks the browse view each time the activity becomes visible, using the
                // original search rather than the current copy.
                ResultsViewNavigator.trackBrowseView(originalSearch);
            }
        });

    }

    @Override
    protected final void onPrepareViews(final Bundle savedInstanceState) {
        Intent intent = getIntent();
        search = (Search) intent.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        // With no search in the intent, a default search is put in its place so the rest of the
        // setup does not meet a null, and the search is aborted back to home.
        if (search == null) {
            search = Search.createDefault();
            SearchAbortHelper.abortSearchAndGoHome(this);
        }

        // Each saved key is read through both the saved bundle and the intent, because
        // onSaveInstanceState writes the same keys into both, so either source can supply them
        // here.
        SettingsReader state = new SettingsReader(new BundleStore(savedInstanceState), new IntentStore(intent));
        originalSearch = (Search) state.getObject("STATE_ORIGINAL_SEARCH");
        executionMetadata = (SearchEngine.SearchExecutionMetaData) state.getObject("EXTRA_SEARCH_EXECUTION_METADATA");

        super.onPrepareViews(savedInstanceState);

        // On a first visit nothing was saved, so originalSearch becomes a copy of the incoming
        // search and later edits to search do not reach it.
        if (originalSearch == null) {
            originalSearch = search.copy();
        }

        selectedRoute = (BrowseRoute) state.getObject("STATE_SELECTED_QUOTE_ROW");

        // Great if we already searched, will be null otherwise.
        routeSearchResult = (RouteBrowseSearchResult) state.getObject("STATE_SEARCH_RESULT");
    }

    /**
     * Three layouts are set up here. A tablet builds the summary in code, lets the handedness
     * placer position it, and shows the indicative price in the action bar. A phone in landscape
     * shows the summary as a full-width action bar view. Otherwise the summary comes from the
     * layout. setupViews reads originalSearch, so onPrepareViews must have run first.
     */
    @Override
    public final void setupViews() {
        super.setupViews();
        highlightDrawable = (TransitionDrawable) getResources().getDrawable(R.drawable.list_item_selector_hint);

        DestinationBrowseSummary summary;
        final DeviceInfoImpl deviceInfo = DeviceInfoImpl.getInstance();
        if (deviceInfo.isTablet()) {
            summary = new DestinationBrowseSummary(this);

            getLifecycleDispatcher().register(new HandednessLayoutPlacer(this, summary, new DefaultLayoutMode(this, deviceInfo)));
            IndicativePriceLayout indicativePriceLayout = new IndicativePriceLayout(this);

            getSupportActionBar().setDisplayShowCustomEnabled(true);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            getSupportActionBar().setCustomView(indicativePriceLayout, layoutParams);
        } else if (DensityUtils.isLandscape(this)) {
            summary = new DestinationBrowseSummary(this);

            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(summary, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {

            summary = (DestinationBrowseSummary) findViewById(R.id.summary);
        }

        summary.updateSearch(search);

        if (getSupportActionBar() != null) {

            // On phones in landscape the title is hidden
            if (DensityUtils.isLandscape(this) && DeviceInfoImpl.getInstance().isPhone()) {
                // On phones in landscape the summary takes the action bar, so the title is
                // blanked.
                getSupportActionBar().setTitle("");
            } else {
                // titles are different based on the depth of the search.
                switch (originalSearch.getStage()) {
                    case BrowseDestinationCountry: {
                        // fall through
                    }
                    case BrowseDestinationAirport: {
                        getSupportActionBar().setTitle(R.string.routebrowse_title_destination);
                        break;
                    }

                    default:
                        getSupportActionBar().setTitle(R.string.routebrowse_title_departure);
                        break;

                }
            }
        }


        loadingContainer = (FrameLayout) findViewById(R.id.empty_loading);
        loadingIndicator = (ProgressBar) findViewById(R.id.empty_loading_indicator);
        errorView = (TextView) findViewById(R.id.empty_error);
        directFlightsView = findViewById(R.id.empty_direct_flights);
        noDirectView = (TextView) findViewById(R.id.browse_nodirect);
        indirectView = (TextView) findViewById(R.id.browse_indirect);

        noDirectView.setText(getString(R.string.browse_nodirect));
        indirectView.setText(getString(R.string.browse_tryindirect));

        listView = (ListView) findViewById(android.R.id.list);
        adapter = new ResultAdapter(this);
        listView.setAdapter(adapter);
        // The loading panel is the empty view until refreshResults or onServerError swaps in the
        // direct-flights or error view.
        listView.setEmptyView(loadingContainer);
        listView.setOnItemClickListener(itemClickListener);

        // Ads load everywhere except phones in landscape. The Canoe vendor gets a banner container
        // on tablets and a scaled host on phones, while the other vendors share one fixed-size
        // host.
        if (!DensityUtils.isLandscape(this) || deviceInfo.isTablet()) {

            ViewGroup bannerContainer = AdViewStubInflater.inflate(this);
            FixedSizeAdHost anyScaleToFitHost = new FixedSizeAdHost(bannerContainer);
            AdContainer adContainer = DeviceInfoImpl.getInstance().isTablet() ? new BannerAdContainer(bannerContainer) : new ScaledAdHost(bannerContainer);

            AdManager2.getInstance()
                    .newRequest(getLifecycleDispatcher(), this, search, browseContext)
                    .withVendor(VendorType.Fallback, anyScaleToFitHost)
                    .withVendor(VendorType.DFP, anyScaleToFitHost)
                    .withVendor(VendorType.InnerActive, anyScaleToFitHost)
                    .withVendor(VendorType.Canoe, adContainer)
                    .load();
        }

        // A result restored from saved state is shown at once instead of leaving the loading panel
        // up.
        if (routeSearchResult != null) {
            refreshResults();
        }

        // The connection is only created here; onStart binds it, so setupViews must run before
        // onStart.
        serviceRegistration = new SearchServiceConnection(this);
    }

    /**
     * When returning from a drill-down with a row selected, a backwards highlight is built on that
     * row's index in the current routes (found through BrowseRoute equality). It is started later,
     * in onWindowFocusChanged. When it finishes, any result that arrived meanwhile is applied and
     * the animator is cleared, which lets later results draw straight away.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (selectedRoute != null && routeSearchResult.getRoutes() != null) {
            int position = routeSearchResult.getRoutes().indexOf(selectedRoute);

            highlightAnimator = new ListHighlightAnimator.Builder<>(listView, position, highlightDrawable)
                    .withDirection(ListHighlightAnimator.TransitionDirection.backwards)
                    .withDuration(99)
                    .withListener(new ListHighlightAnimator.Listener() {
                        @Override
                        public final void onFinished() {
                            if (pendingResult != null) {
                                routeSearchResult = pendingResult;
                                pendingResult = null;

                                refreshResults();
                            }
                            highlightAnimator = null;
                        }
                    })
                    .build();
        }

        // Only request 999 with RESULT_OK and a filter extra changes state. The filter is set on a
        // fresh copy, so the previous Search object keeps its old filter.
        switch (requestCode) {
            case 999: {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle.containsKey("EXTRA_RESULT_FILTER")) {
                        final Filter filter = (Filter) data.getSerializableExtra("EXTRA_RESULT_FILTER");
                        search = search.copy();
                        search.setFilter(filter);
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding here pairs with the unbind in onStop; onServiceReady runs once the service is
        // available.
        serviceRegistration.bind(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The listener is detached before unbinding, but executionMetadata is kept, so
        // onServiceReady can try to reattach to the same execution after the next onStart.
        if (searchEngine != null && executionMetadata != null) {
            searchEngine.detachListener(executionMetadata.getExecutionId(), this);
        }

        serviceRegistration.unbind(this);
    }

    @Override
    protected void onResume() {
        // The spinner, hidden in onPause, is shown again only while the loading panel is still
        // visible, before super.onResume runs.
        if (loadingContainer.getVisibility() == View.VISIBLE) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && highlightAnimator != null && !highlightAnimator.isStarted()) {
            highlightAnimator.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the current filter with RESULT_OK. When the caller is another level of this
        // activity, its onActivityResult copies the filter into its own search.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_RESULT_FILTER", search.getFilter());
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        final Intent intent = this.getIntent();

        // Each key is written to the intent as well as the bundle, matching the two sources
        // onPrepareViews reads from.
        StateWriter state = new StateWriter(new IntentStore(intent), new BundleStore(outState));

        state.putSerializable("STATE_ORIGINAL_SEARCH", originalSearch);
        state.putSerializable("STATE_SELECTED_QUOTE_ROW", selectedRoute);
        state.putSerializable("EXTRA_SEARCH_EXECUTION_METADATA", executionMetadata);
        state.putSerializable("STATE_SEARCH_RESULT", routeSearchResult);

        RecentSearchStore2.getInstance().saveState(intent);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        loadingIndicator.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    protected final String getTitleText() {
        // Returns null because setupViews sets the action bar title itself from the search stage.
        return null;
    }

    /**
     * Posts to the UI thread, since search results arrive through the listener callbacks. It
     * redraws the list, hides the loading panel, and picks the empty view: a direct-only search
     * shows the direct-flights panel, which offers clearing that option, and any other search
     * shows the error text.
     */
    private void refreshResults() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                adapter.notifyDataSetChanged();
                loadingContainer.setVisibility(View.GONE);
                if (search.isDirectOnly()) {
                    listView.setEmptyView(directFlightsView);
                    errorView.setVisibility(View.GONE);
                } else {
                    listView.setEmptyView(errorView);
                    directFlightsView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Clears direct-only on the current search and starts a new execution with this activity as
     * listener, replacing executionMetadata so later attach and detach calls target it.
     */
    public void onClickClearDirectFlightsOption(View view) {
        search.setDirectOnly(false);
        executionMetadata = searchEngine.startSearch(search, this);
    }

    /**
     * Decides whether to start a search once the service is ready. No saved execution starts a new
     * one. A saved execution with no result, whose listener cannot be reattached, also starts a
     * new one. If a result was restored, attachListener is skipped by the short-circuit and no
     * search starts; if reattaching succeeds, results keep coming from the earlier execution.
     */
    @Override
    public final void onServiceReady(final SearchServiceBinder binding) {
        searchEngine = binding.getSearchEngine();


        // This local flag shadows the search field, which is why the call below uses this.search.
        boolean search = true;
        if (executionMetadata == null) {
            // no earlier search to resume
        } else if (routeSearchResult == null && !searchEngine.attachListener(executionMetadata.getExecutionId(), this)) {
            // the earlier search could not be resumed
        } else {
            search = false;
        }

        if (search) {
            executionMetadata = searchEngine.startSearch(this.search, this);
        }
    }

    @Override
    public final void onServerError(final ServerRequestException exception) {
        // Runs on the UI thread. It replaces the loading panel with the error text and then shows
        // the dialog chosen by the error handler from onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                loadingContainer.setVisibility(View.GONE);
                errorView.setText(R.string.search_error_title);
                listView.setEmptyView(errorView);

                errorHandler.showErrorDialog(exception.getReason());
            }
        });
    }

    @Override
    public final boolean supportsResultType(final Class resultType) {
        // Only route-browse results are accepted, so the cast in onSearchResult holds for results
        // this listener receives.
        return resultType == RouteBrowseSearchResult.class;
    }

    @Override
    public final void onSearchResult(
            final SearchResult result,
            final SearchEngine.SearchExecutionMetaData metaData) {
        // if not busy animating, show updated results now.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // With no highlight in progress the result is shown at once; otherwise it is held
                // until the animator's onFinished applies it.
                if (highlightAnimator == null) {
                    routeSearchResult = (RouteBrowseSearchResult) result;
                    refreshResults();
                } else {
                    pendingResult = (RouteBrowseSearchResult) result;
                }
            }
        });
    }

    /**
     * Reads routeSearchResult directly rather than keeping its own copy. The count is 0 while the
     * result or its route list is null, so the empty view shows.
     */
    private final class ResultAdapter extends BaseAdapter {
        private final Context context;

        public ResultAdapter(final Context context) {
            this.context = context;
        }

        @Override
        public final int getCount() {
            return routeSearchResult != null && routeSearchResult.getRoutes() != null
                    ? routeSearchResult.getRoutes().size()
                    : 0;
        }

        @Override
        public final long getItemId(final int position) {
            return position;
        }

        @Override
        public final Object getItem(final int position) {
            return routeSearchResult != null && routeSearchResult.getRoutes() != null ?
                   routeSearchResult.getRoutes().get(position) : null;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            // Reuses a recycled view as a DestinationBrowseItem and creates one only when none is
            // passed in.
            DestinationBrowseItem item = (DestinationBrowseItem) convertView;

            if (item == null) {
                item = new DestinationBrowseItem(context);
            }

            // Binds with originalSearch's stage, so rows are drawn for the level of browsing this
            // screen was opened at.
            item.bindRoute((BrowseRoute) routeSearchResult.getRoutes().get(position), originalSearch.getStage());

            return item;
        }
    }
}
