/*
 * Shows the itinerary results for one flight search and keeps them in step with a background
 * search service. The search comes from the launching intent or from the stored last search. Saved
 * state is read back through SettingsReader in onPrepareViews and written through StateWriter in
 * onSaveInstanceState. Once the service binds, onServiceReady subscribes to the running search or
 * starts a new one, and each onSearchResult updates resultsFilter. FilterUpdateTask then filters
 * and sorts in the background and hands the list to ItineraryDeliverer, which holds it back while
 * the activity is paused. Filter screens, sort events, filter-reset events and the clear-filters
 * dialog all change the filter on both search and resultsFilter and then call reloadResults.
 */
package net.brasaro.android.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.android.ui.AutoResizeHelper;
import com.solvito.android.ui.AutoResizeTextButton;
import com.solvito.android.ui.ListHighlightAnimator;
import com.solvito.util.LogTags;
import com.solvito.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.brasaro.android.AppServices;
import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.SocialLinks;
import net.brasaro.android.SocialSync;
import net.brasaro.android.activity.filter.TabbedFilterActivity;
import net.brasaro.android.activity.filter.TabbedFilterActivityDialog;
import net.brasaro.android.activity.journey.JourneyResultActivity;
import net.brasaro.android.ads.AdHolderFactory;
import net.brasaro.android.ads.AdListener;
import net.brasaro.android.ads.AdManager;
import net.brasaro.android.ads.AdManager2;
import net.brasaro.android.ads.AdRemoteConfig;
import net.brasaro.android.ads.LazyAdHolder;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.EngineRequestQueue;
import net.brasaro.android.api.FilterRangeChecker;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.SearchResultListener;
import net.brasaro.android.api.ShareUrlBuilder;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.delegates.Action1;
import net.brasaro.android.api.delegates.Func;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.api.events.dayview.SortClickEvent;
import net.brasaro.android.api.events.dayview.SortClickSource;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.FilterAvailability;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.SearchExpiryRegistry;
import net.brasaro.android.api.searchresults.SearchResult;
import net.brasaro.android.api.searchresults.SearchResultMetadata;
import net.brasaro.android.api.searchresults.filters.ItinerariesSearchResultsFilter;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.service.SearchServiceBinder;
import net.brasaro.android.service.SearchServiceConnection;
import net.brasaro.android.ui.DrawerControllerFactory;
import net.brasaro.android.ui.HandlesTouchEventsListView;
import net.brasaro.android.ui.HiddenResultsView;
import net.brasaro.android.ui.PopupMenuFactory;
import net.brasaro.android.ui.ProgressBar;
import net.brasaro.android.ui.Refreshable;
import net.brasaro.android.ui.SearchResultItem;
import net.brasaro.android.ui.dialog.DelegatedDialogProvider;
import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.RefineClearFiltersDialogs;
import net.brasaro.android.ui.filters.ItineraryFilterState;
import net.brasaro.android.ui.summaryBar.SearchDisplay;
import net.brasaro.android.utility.ActivityContext;
import net.brasaro.android.utility.ActivityNavigatorImpl;
import net.brasaro.android.utility.CalendarLauncher;
import net.brasaro.android.utility.OverflowWatcher;
import net.brasaro.android.utility.UpperCaseUtil;
import net.brasaro.android.utility.UrlSettings;
import net.brasaro.android.view.DrawerMarginStrategy;
import net.brasaro.android.view.ListScrollTracker;
import net.brasaro.android.view.LoggingVisibilityStrategy;
import net.brasaro.android.view.NoOpScrollTracker;
import net.brasaro.android.view.RemoteConfigCondition;
import net.brasaro.android.view.ScrollTracker;
import net.brasaro.android.view.ViewTranslator;
import net.brasaro.android.view.VisibilityStrategies;
import net.brasaro.android.view.VisibilityStrategy;

import unnamed.ActivityEventListener;
import unnamed.ActivityLifecycleBase;
import unnamed.ActivityViewHolder;
import unnamed.AdInterleavedAdapter;
import unnamed.Analytics;
import unnamed.AnalyticsFactory;
import unnamed.AnalyticsTracker2;
import unnamed.BundleStore;
import unnamed.CalendarFactory;
import unnamed.ConditionalFeature;
import unnamed.ConfirmDialogFactory;
import unnamed.DayViewAdPresenter;
import unnamed.DayViewCountEvent;
import unnamed.DeepLinkOpener;
import unnamed.DeepLinkRequest;
import unnamed.DeepLinkResult;
import unnamed.DensityUtils;
import unnamed.DeviceInfoImpl;
import unnamed.DialogFactory;
import unnamed.FeatureGate;
import unnamed.FilterAppliedEvent;
import unnamed.FilterBarPresenter;
import unnamed.FilterCompleteEvent;
import unnamed.FilterLayoutDelegate;
import unnamed.FilterTracker;
import unnamed.FragmentSwapper;
import unnamed.IntentStore;
import unnamed.ItineraryAdapter;
import unnamed.ItineraryLayoutDelegate;
import unnamed.ItinerarySelectionRestorer;
import unnamed.JourneyOpenedEvent;
import unnamed.ListenerFactoryImpl;
import unnamed.LoadMoreListener;
import unnamed.LocaleChangeRestarter;
import unnamed.NavigationTracker;
import unnamed.OptionsMenuPresenter;
import unnamed.OptionsMenuPresenterImpl;
import unnamed.OptionsMenuView;
import unnamed.PlaceFormatterHolder;
import unnamed.RecentSearchStore2;
import unnamed.ResourceContext;
import unnamed.ResourceStrings;
import unnamed.ResultsViewNavigator;
import unnamed.ResumeTracker;
import unnamed.SearchComponent;
import unnamed.SearchComponentBuilder;
import unnamed.SearchEligibility;
import unnamed.SearchTitleProvider;
import unnamed.ServerErrorDialogMapper;
import unnamed.SettingsMenuItem;
import unnamed.ShareLauncher;
import unnamed.ShareLinkParams;
import unnamed.ShareLinkRewriter;
import unnamed.SocialAppChecks;
import unnamed.SortAndFiltersFragment;
import unnamed.SortAvailability;
import unnamed.SortDialogLauncher;
import unnamed.SortLabels;
import unnamed.SortOptionsModel;
import unnamed.SortOptionsPresenter;
import unnamed.SortViewBinder;
import unnamed.SortViewLocator;
import unnamed.WatchedSearchTracker;

public class ItineraryResultsActivity extends BrasaroFragmentActivity implements SearchResultListener,
        EventReceiver,
        SearchServiceConnection.Listener,
        Refreshable,
        OptionsMenuView {

    private static final String logTag = LogTags.create("FlightSearch", ItineraryResultsActivity.class);
    /**
     * Screen context for this activity; it goes to the navigation trackers, the ad-blocker check,
     * the ad provider and every LazyAdHolder built in onCreate.
     */
    static final UserContext userContext = UserContext.DayView;
    /**
     * Receives the engine in onServiceReady; the item click handler enqueues its journey-search
     * action here instead of calling searchEngine directly.
     */
    private final EngineRequestQueue requestQueue = new EngineRequestQueue();
    /**
     * Set to false by onServerError and back to true by each onSearchResult. While false,
     * updateEmptyState shows the error view and clears the adapter, and shouldShowLoadingFooter
     * returns false. It survives recreation under STATE_IS_CONNECTION_ALIVE and defaults to true.
     */
    private boolean connectionAlive = true;
    /**
     * Makes the full progress cycle start only on the first onResume. It is restored from saved
     * state, so a recreated activity takes the branch that checks progress instead.
     */
    boolean progressBarStarted = false;
    // Cleared when the highlight animation finishes
    private ListHighlightAnimator highlightAnimator = null;
    /**
     * Itinerary last tapped in the list. It is saved across recreation and used when the journey
     * screen returns (request code 1) to find the row to highlight.
     */
    private Itinerary selectedItinerary = null;
    /**
     * Null until onServiceReady; onStop, onBackPressed, saveFilterToSearch and the load-more
     * listener check for null before using it.
     */
    SearchEngine searchEngine;
    /**
     * Identifies the search this screen follows. It is restored from state, or assigned by
     * startSearch in onServiceReady, and its id is used for subscribe, refresh, cancel, filter
     * updates and expiry tracking.
     */
    SearchEngine.SearchExecutionMetaData searchExecutionMetadata;
    Search search;
    /**
     * Holds the latest result, the current Filter, and the visible and hidden itinerary lists
     * computed from them. It is saved whole in instance state.
     */
    ItinerariesSearchResultsFilter resultsFilter;
    /**
     * An AdInterleavedAdapter when SearchEligibility allows ads, otherwise a plain
     * ItineraryAdapter; chosen once in setupViews.
     */
    ItineraryAdapter resultsAdapter;
    private HandlesTouchEventsListView listView;
    private LinearLayout emptyView;
    private LinearLayout hiddenResultsView;
    private LinearLayout noCabinClassView;
    /**
     * Maps the three cabin-class button ids to the classes they switch to. It is rebuilt only in
     * the no-results-for-this-cabin branch of updateEmptyState and read by onClickSetCabinClass.
     */
    private HashMap<Integer, Search.CabinClass> cabinClassButtons;
    private SearchServiceConnection searchServiceConnection;
    /**
     * A ListScrollTracker attached to the list when the remote-config condition holds, otherwise a
     * NoOpScrollTracker. Either way, setupListAnimations and onSaveInstanceState can call it
     * without checking which one it is.
     */
    private ScrollTracker animationController;
    /**
     * First visible list row from saved state, defaulting to 0; applied to the scroll tracker each
     * time setupListAnimations runs.
     */
    private int restoredFirstVisibleItem;
    /**
     * Expiry time restored from state; onServiceReady registers it again when the subscribed
     * search is no longer running.
     */
    private Date estimatedSearchExpiry;
    private ProgressBar progressBar;
    private View loadingSpinner;
    private View footerView;
    /**
     * Supplies the current-search-expired flag, which blocks journey opening, and is cleared on
     * back press.
     */
    private SettingsStore connectionMonitor;
    /**
     * Stores searches: each incoming or filtered search is saved here, it supplies the fallback
     * last search, and it is persisted in onPause.
     */
    private SocialSync searchRepository;
    /**
     * Action bar height in pixels; given to FilterLayoutDelegate together with headerView.
     */
    private int headerHeight;
    private FrameLayout headerView;
    private SearchDisplay summaryBar;
    /**
     * Count carried by the last SortClickEvent. A sort event with a different count reloads with
     * filter counts refreshed and then stores the new count.
     */
    private int selectedItemIndex;
    private OptionsMenuPresenter shareMenuController;
    private Menu optionsMenu;
    private ServerErrorDialogMapper errorHandler;
    /**
     * Ad controller registered with the lifecycle dispatcher; updateEmptyState shows its ad only
     * when an empty, error or cabin-class state is on screen.
     */
    private ItineraryAdController loadingStateController;
    private TextView errorTitleView;
    /**
     * Created in onCreate, before setupViews and bindSummaryBar read it for their remote-config
     * conditions.
     */
    private FeatureGate viewFactory;
    private ItinerariesCallback itineraryCallback;
    private TransitionDrawable highlightDrawable;
    /**
     * Set when a search result arrives while the return highlight is running; the highlight's
     * finish listener then performs the postponed reload and clears it.
     */
    private boolean highlightDeferred;
    @Override
    protected final String getTitleText() {
        // Builds the title from string resources and a device-dependent feature check, each time
        // the base class asks.
        return new SearchTitleProvider(new ResourceStrings(getResources()),
                new ConditionalFeature(new ResourceContext(this), DeviceInfoImpl.getInstance())).getTitle();
    }

    @Override
    protected final Runnable getBackPressAction() {
        // Back-arrow action that only records the home press for this screen.
        return new Runnable() {
            @Override
            public final void run() {
                NavigationTracker.trackHomePressed(userContext);
            }
        };
    }

    @Override
    protected final void onPrepareViews(Bundle savedInstanceState) {

        // Resolves the search, restores saved state and makes search and resultsFilter agree on
        // one Filter before the base class prepares its views.
        Intent intent = getIntent();

        search = (Search)intent.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");

        // Looks values up in the saved instance state and in the launching intent, so state
        // written by onSaveInstanceState to either place can be read back here.
        SettingsReader settingsReader = new SettingsReader(new BundleStore(savedInstanceState), new IntentStore(intent));

        searchServiceConnection = new SearchServiceConnection(this);
        connectionMonitor = SettingsStore.getInstance();
        searchRepository = AppServices.getSearchStore();

        // Saves an incoming search so that it becomes the stored last search.
        if (search != null) {
            searchRepository.save(this.search);
        }

        estimatedSearchExpiry = (Date) settingsReader.getObject("ESTIMATED_SEARCH_EXPIRY_TIME");

        // Without an intent search, the stored last search is used. If there is none, or its
        // outbound date is before today, the screen aborts to home, and a default search is still
        // assigned because the code below dereferences search.
        if (search == null) {
            search = searchRepository.getLastSearch();
            if (search == null || search.getOutboundDate().isBefore(CalendarFactory.today())) {
                String tag = logTag;
                SearchAbortHelper.abortSearchAndGoHome(this);
                search = Search.createDefault();
            }
        }

        // Writes the resolved search back into the intent so later reads of the intent, and the
        // recent-search store, see it.
        saveSearchToIntent(search);

        super.onPrepareViews(savedInstanceState);

        // Restores the remaining state. Missing keys fall back to the given defaults: true for the
        // connection, false for the progress bar, 0 for the indexes.
        resultsFilter =  (ItinerariesSearchResultsFilter) settingsReader.getObject("ITINERARY_STATE_FILTER");
        searchExecutionMetadata = (SearchEngine.SearchExecutionMetaData) settingsReader.getObject("EXTRA_SEARCH_EXECUTION_METADATA");
        connectionAlive = settingsReader.getBoolean("STATE_IS_CONNECTION_ALIVE", true);
        selectedItinerary =  (Itinerary) settingsReader.getObject("STATE_SELECTED_LIST_ITEM");
        progressBarStarted = settingsReader.getBoolean("STATE_PROGRESS_BAR_STARTED", false);
        restoredFirstVisibleItem = settingsReader.getInt("STATE_LIST_FIRST_VISIBLE_ITEM", 0);
        selectedItemIndex = settingsReader.getInt("EXTRA_SELECTED_ITEM_INDEX", 0);

         // Without a saved filter object, a new one is seeded from the search's filter. Otherwise
         // the restored filter wins and is copied onto the search, so both hold the same Filter.
         if (resultsFilter == null) {
             resultsFilter = new ItinerariesSearchResultsFilter();
             if (search.getFilter() != null) {
                 resultsFilter.setFilter(search.getFilter());
             }
         } else {
             search.setFilter(resultsFilter.getFilter());
         }

    }

    @Override
    protected final void setupViews() {

        // Created before super.setupViews, so the presenter exists for any menu callbacks that
        // setup triggers.
        shareMenuController =  new OptionsMenuPresenterImpl(this);

        super.setupViews();

        summaryBar = (SearchDisplay) findViewById(R.id.activity_dayview_summary_bar);
        if (search != null) {

            // Set up progress bar
            progressBar = (ProgressBar) findViewById(R.id.search_results_progress_bar);
            progressBar.setListener(this);
            headerHeight = (int) getResources().getDimension(R.dimen.actionbar_height);

            emptyView = (LinearLayout) findViewById(R.id.list_empty_view);
            // The empty view's first child is the title that updateEmptyState replaces with the
            // error text.
            errorTitleView = (TextView)emptyView.getChildAt(0);
            hiddenResultsView = (LinearLayout) findViewById(R.id.list_empty_hidden_results);
            noCabinClassView = (LinearLayout) findViewById(R.id.no_results_set_cabin_class);
            listView = (HandlesTouchEventsListView) findViewById(android.R.id.list);
            headerView = new FrameLayout(this);

            // The header occupies list position 0, which is why itemClickListener ignores position
            // 0 and subtracts one from the others.
            listView.addHeaderView(headerView);

            listView.setDividerHeight((int) getResources().getDimension(R.dimen.DayViewListDividerHeight));
            listView.setSelector(R.drawable.transparent_background);

            // Drawable that ListHighlightAnimator transitions on the row of the itinerary the user
            // returns from.
            highlightDrawable = (TransitionDrawable) getResources().getDrawable(R.drawable.list_item_selector_hint);

            ScrollTracker tracker;
            ListView list = listView;
            // Scroll-driven hiding of the bars happens only when this remote-config condition
            // holds; otherwise the no-op tracker swallows listener registration.
            if (new RemoteConfigCondition(AdManager.getInstance().getRemoteConfig(), viewFactory).isMet()) {
                ListScrollTracker listScrollTracker = new ListScrollTracker();
                tracker = listScrollTracker;
                list.setOnScrollListener(listScrollTracker);
            } else {
                tracker = new NoOpScrollTracker();
            }
            animationController = tracker;
            // Footer shown while results are still loading. updateResultsView and onPause remove
            // or re-add it.
            loadingSpinner = LayoutInflater.from(this)
                    .inflate(R.layout.itinerary_loading_spinner, null);

            // Spacer footer with the height of the baggage view
            FrameLayout layout = new FrameLayout(this);
            // A 1-pixel-wide placeholder makes the footer exactly the baggage view's height, and
            // setupListAnimations later resizes this same frame.
            int baggageHeight = (int) getResources().getDimension(R.dimen.dayview_baggage_view_height_list_bottom);
            layout.addView(new View(this), new FrameLayout.LayoutParams(1, baggageHeight));
            this.footerView = layout;

            // The spinner is added before the spacer; updateResultsView re-adds them in the same
            // order so the spinner stays above it.
            listView.addFooterView(loadingSpinner);
            listView.addFooterView(footerView);

            listView.setOnItemClickListener(itemClickListener);

            // Asks the engine to refresh the search when the adapter wants more. It does nothing
            // once the result is complete (isRefining) or while the engine or metadata is missing.
            LoadMoreListener refreshListener = new LoadMoreListener() {
                @Override
                public final void onLoadMore() {
                    if (!isRefining()) {
                        if (searchEngine != null && searchExecutionMetadata != null) {
                            searchEngine.refresh(searchExecutionMetadata.getId());
                        }
                    }
                }
            };

            boolean isLargeScreen = DensityUtils.isLargeScreen(this);
            // Ads are interleaved only when SearchEligibility, given the ad-blocker state for this
            // screen, the device info and the large-screen flag, reports enabled; the check runs
            // once here.
            if (new SearchEligibility(new DialogDelegate() {
                @Override
                public final Object get() {
                    return !AdManager2.getAdBlocker().isBlocked(ItineraryResultsActivity.this, userContext);
                }
            }, DeviceInfoImpl.getInstance(),
                    isLargeScreen).isEnabled()) {
                resultsAdapter = new AdInterleavedAdapter(this,
                        refreshListener, AdManager2.getInstance()
                        .createAdProvider(getLifecycleDispatcher(), this, search, userContext));
            } else {
                resultsAdapter = new ItineraryAdapter(this, refreshListener);
            }
            // The deliverer is also added to the lifecycle dispatcher so that its pause and resume
            // hooks know when the list may be updated.
            ItineraryDeliverer deliverer = new ItineraryDeliverer();
            itineraryCallback = deliverer;
            getLifecycleDispatcher().add(deliverer);

            // Gives the ad adapter the list's viewport height once it is measured.
            attachScrollListener();

            listView.setAdapter(resultsAdapter);

            bindSummaryBar(search);

            if (resultsFilter == null) {
                SearchAbortHelper.abortSearchAndGoHome(this);
                return;
            }
            // Restored results are shown at once, without waiting for the service to reconnect.
            ItinerariesSearchResult result = resultsFilter.getResult();
            if (result != null) {
                resultsAdapter.setCurrencyCode(result.getMetadata().getCarrierImageBaseUrl());
                String tag = logTag;
                resultsAdapter.setItineraries(resultsFilter.getItineraries());
            }
            updateResultsView();
        }

        // Runs whether or not search was set, so the clear-all button text is uppercased in every
        // case.
        TextView viewView = (TextView) findViewById(R.id.clear_all_hidden_results_button);
        UpperCaseUtil.uppercaseView(viewView);
    }

    /**
     * Passes the search to the summary bar together with a scroll listener from
     * FilterLayoutDelegate, built from the header, the action bar height and the remote-config
     * condition. It runs in setupViews and again on every onResume.
     */
    private void bindSummaryBar(Search search) {
        AdRemoteConfig remoteConfig = AdManager.getInstance().getRemoteConfig();
        FilterLayoutDelegate layoutDelegate = new FilterLayoutDelegate(headerView, headerHeight, new RemoteConfigCondition(remoteConfig, viewFactory));
        summaryBar.setSearch(search, layoutDelegate.createScrollListener());
    }

    private void attachScrollListener() {
        // Each call creates a new OverflowWatcher on the list. Its callback gives the interleaved
        // adapter the measured viewport height and ignores the content height.
        new OverflowWatcher(listView, new OverflowWatcher.OverflowCallback() {
            @Override
            public final boolean onMeasured(View view, int viewportHeight, int contentHeight) {
                if (resultsAdapter instanceof AdInterleavedAdapter) {
                    ((AdInterleavedAdapter) resultsAdapter).setViewportHeight(viewportHeight);
                }
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from the filter screen opened in onClickFilterBar; request code 1
        // comes from the journey screen opened by itemClickListener.
        switch (requestCode){
        case 0:
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK the filter screen is expected to return its Filter under
                // EXTRA_FILTER.
                Filter filter = (Filter) data.getSerializableExtra("EXTRA_FILTER");

                // Records the filter only when it differs from the one the search already had.
                if (!filter.equals(search.getFilter())) {
                    FilterTracker.trackFilter(filter);
                }

                resultsFilter.setFilter(filter);
                // Replaces search with a copy before setting the new filter, so the previous
                // Search object keeps its old filter.
                search = search.copy();
                search.setFilter(filter);
                searchRepository.save(search);
                saveSearchToIntent(search);
                saveFilterToSearch();
                // preserveSelection false makes FilterUpdateTask apply the new filter, and true as
                // the second argument scrolls to the first row after delivery.
                reloadResults(false, true);
            }
            break;
        case 1:

            // Builds, but does not start, a 99 ms backwards highlight on the returned itinerary's
            // row; onWindowFocusChanged starts it once the window has focus again.
            if(selectedItinerary != null) {
                try {
                    int position = resultsAdapter.indexOfItinerary(selectedItinerary);

                    highlightAnimator = new ListHighlightAnimator.Builder<>(listView,position, highlightDrawable)
                    .withDirection(ListHighlightAnimator.TransitionDirection.backwards)
                    .withDuration(99).withListener(new ListHighlightAnimator.Listener() {
                        @Override
                        public final void onFinished() {
                            // A result that arrived during the highlight was held back by
                            // highlightDeferred and is reloaded here once the animation ends.
                            if (highlightDeferred) {
                                reloadResults(false, false);
                                highlightDeferred = false;
                            }
                            highlightAnimator = null;
                        }
                    })
                    .build();
                } catch (Exception e) {
                    // If the row cannot be found or the animator cannot be built, the highlight is
                    // dropped and highlightAnimator stays as it was.
                    String tag = logTag;
                }
            }
        }
    }

    /**
     * Stores the search in this activity's intent and hands the intent to the recent-search store,
     * so both reflect the latest search.
     */
    private void saveSearchToIntent(Search search) {
        Intent intent = getIntent();
        intent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
        RecentSearchStore2.getInstance().updateIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Dialog providers, lifecycle listeners and event registrations are all set up before
        // super.onCreate runs.
        showDialog2(new DialogFactory(this));

        // Clear-filters dialog: confirming resets the filter on both resultsFilter and search,
        // then applies the change through the engine, the intent and a reload.
        showDialog2(new DelegatedDialogProvider(RefineClearFiltersDialogs.TAG, new DialogDelegate() {
            @Override
            public final Object get() {
                return new DialogOptions.Builder().setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {

                        ItineraryResultsActivity.this.resultsFilter.getFilter().reset();
                        ItineraryResultsActivity.this.search.clearFilters();

                        applyFilterChange();
                    }
                }).build();
            }
        }));

        // Turns the reason from a ServerRequestException into the matching error dialog.
        errorHandler = new ServerErrorDialogMapper(getDialog());
        viewFactory = new ConditionalFeature(new ResourceContext(this), DeviceInfoImpl.getInstance());

        ActivityViewHolder viewHolder = new ActivityViewHolder(this, new ItineraryLayoutDelegate(AdManager.getInstance().getRemoteConfig(), viewFactory));

        AppServices.attachActivityListeners(this, new ActivityContext(this), WatchedSearchTracker.getInstance());
        getLifecycleDispatcher().add(viewHolder);
        getLifecycleDispatcher().add(new ActivityEventListener(this) {

            @Override
            public final void onTriggered() {
                super.onTriggered();

                ResultsViewNavigator.trackDayView(search);
            }
        });
        getLifecycleDispatcher().add(MultiWindowMenuFactory.createMenu(this, RecentSearchStore2.getInstance(),
                new AnalyticsFactory().createMultiWindowTracker(), userContext));
        getLifecycleDispatcher().add(new IntentRouter(this, RecentSearchStore2.getInstance()));
        // The ad controller reads search through a delegate, so it sees the current object even
        // after onActivityResult or onClickSetCabinClass replaces or changes the field.
        loadingStateController = new ItineraryAdController(
                new DialogDelegate() {
                    @Override
                    public final Object get() {
                        return search;
                    }
                }, this, DensityUtils.isLargeScreen(this),
                new AdHolderFactory() {
                    @Override
                    public final LazyAdHolder create(Activity activity, View view,
                            UserContext context, AdListener adListener) {
                        // The ad holder casts the view to ViewStub and always uses this activity's
                        // userContext, not the context argument.
                        return new LazyAdHolder(activity, (ViewStub) view, ItineraryResultsActivity.userContext, adListener);
                    }
                });
        getLifecycleDispatcher().add(loadingStateController);
        getLifecycleDispatcher().add(new SettingsMenuItem(this));
        getLifecycleDispatcher().add(new LocaleChangeRestarter(new ActivityNavigatorImpl(this), this));
        // The selection restorer reads resultsFilter and resultsAdapter through delegates, because
        // the adapter does not exist until setupViews assigns it.
        getLifecycleDispatcher().add(new ItinerarySelectionRestorer(new IntentStore(getIntent()), new DialogDelegate() {
            @Override
            public final Object get() {
                return resultsFilter;
            }
        }, new DialogDelegate() {
            @Override
            public final Object get() {
                return resultsAdapter;
            }
        }));
        getLifecycleDispatcher().add(DrawerControllerFactory.createDrawerController(this, getSupportActionBar(), R.string.menu_search));
        getLifecycleDispatcher().add(new DayViewAdPresenter(viewHolder, AdManager.getInstance()
                .getBannerConfig(), new DeepLinkOpener(this, new DeepLinkRequest(),
                new DeepLinkResult()),
                new AnalyticsTracker2()));
        getLifecycleDispatcher().add(new SortOptionsPresenter(new SortViewLocator(this),
                viewFactory, new SortDialogLauncher(this), new SortOptionsModel(new SortViewBinder(this),
                new SortLabels(new ResourceStrings(getResources())),
                new SortAvailability(viewFactory))));
        // Builds the sort-and-filters fragment from a SettingsReader whenever FragmentSwapper asks
        // for one.
        getLifecycleDispatcher().add(new FilterBarPresenter(viewFactory, viewHolder, new PopupMenuFactory(this), new FragmentSwapper(this, new Func<SettingsReader, Fragment>() {
            @Override
            public final Fragment apply(SettingsReader intentStore) {
                SettingsReader settingsReader = (SettingsReader) intentStore;
                return SortAndFiltersFragment.newInstance(ItineraryResultsActivity.this, settingsReader);
            }
        }), new ListenerFactoryImpl()));

        // Subscribes to sort clicks, clear-filter requests and single-filter resets; all three are
        // handled in onEvent.
        EventBus.getInstance().register(this, DayViewEvents.ClearFiltersRequestedEvent.class);
        EventBus.getInstance().register(this, DayViewEvents.FilterResetEvent.class);
        EventBus.getInstance().register(this, SortClickEvent.class);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {

        // Registers the same three events again, because onPause unregisters this activity from
        // the bus.
        EventBus.getInstance().register(this, DayViewEvents.ClearFiltersRequestedEvent.class);
        EventBus.getInstance().register(this, DayViewEvents.FilterResetEvent.class);
        EventBus.getInstance().register(this, SortClickEvent.class);

        super.onResume();

        EventBus.getInstance().post(new DayViewEvents.ResultsShownEvent(), DayViewEvents.ResultsShownEvent.class);

        // Rebinds the summary bar, since search may have been replaced while the screen was away.
        bindSummaryBar(search);

        // Marks the search as no longer new once it has been shown.
        search.setNewSearch(false);
        updateEmptyState();

        // The first resume always starts the cycle. Later resumes restart it only while loading is
        // still expected and progress is strictly between 0 and 1; for example 0.4 restarts, while
        // 0 or 1 hides the bar.
        if (!progressBarStarted) {
            showProgressBar();
            progressBar.startCycle();
            progressBarStarted = true;
        } else if (shouldShowLoadingFooter()) {
            float progress = progressBar.getProgress();
            if (progress > 0 && progress < 1) {
                String tag = logTag;
                showProgressBar();
                progressBar.startCycle();
            }else{
                String tag = logTag;
                hideProgressBar();
            }
        } else {
            String tag = logTag;
            hideProgressBar();
        }

        // Starts resume tracking for the current search id; onPause stops it.
        if(searchExecutionMetadata != null) {
            ResumeTracker.getInstance().start(this, searchExecutionMetadata.getId());
        }

        // Makes the scroll tracker show any views it had hidden.
        animationController.reveal();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        EventBus.getInstance().post(new DayViewEvents.ResultsShownEvent(), DayViewEvents.ResultsShownEvent.class);
        sendResultsEvent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The highlight from onActivityResult can only run once the window has focus again, and it
        // starts only once.
        if (hasFocus && highlightAnimator != null && !highlightAnimator.isStarted()) {
            highlightAnimator.start();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Stops the progress animation and drops the spinner footer; updateResultsView adds the
        // footer back when loading is still expected.
        progressBar.stopAll();

        removeSpinnerFooter();

        ResumeTracker.getInstance().stop();
        // Persists the stored searches and unregisters every bus subscription; onResume registers
        // them again.
        searchRepository.persist();
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intent intent = getIntent();

        // Writes each value to both the intent and the bundle; onPrepareViews reads the same keys
        // from either.
        StateWriter stateWriter = new StateWriter(new IntentStore(intent), new BundleStore(outState));
        stateWriter.putSerializable("STATE_LIST_FIRST_VISIBLE_ITEM", Integer.valueOf(animationController.getFirstVisibleItem()));
        stateWriter.putSerializable("EXTRA_SEARCH_PARAMETERS", search);
        stateWriter.putSerializable("ITINERARY_STATE_FILTER", resultsFilter);
        stateWriter.putBoolean("STATE_IS_CONNECTION_ALIVE", connectionAlive);
        stateWriter.putSerializable("STATE_SELECTED_LIST_ITEM", selectedItinerary);
        stateWriter.putBoolean("STATE_PROGRESS_BAR_STARTED", progressBarStarted);
        stateWriter.putSerializable("EXTRA_SELECTED_ITEM_INDEX", Integer.valueOf(selectedItemIndex));
        if(searchExecutionMetadata != null) {
            stateWriter.putSerializable("EXTRA_SEARCH_EXECUTION_METADATA", searchExecutionMetadata);
            // The expiry time saved is the registry's current one for this search, which
            // onServiceReady can register again after recreation.
            stateWriter.putSerializable("ESTIMATED_SEARCH_EXPIRY_TIME", SearchExpiryRegistry.getInstance().getExpiryTime(searchExecutionMetadata.getId()));
        }
        RecentSearchStore2.getInstance().updateIntent(intent);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding leads to onServiceReady, which subscribes to the search or starts one.
        searchServiceConnection.bind(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops receiving results for this search before unbinding from the service.
        if (searchEngine != null && searchExecutionMetadata != null) {
            searchEngine.unsubscribe(searchExecutionMetadata.getId(), this);
        }
        searchServiceConnection.unbind(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Calls refreshLegs on each visible SearchResultItem row of the list.
        if (listView != null) {
            for (int i = 0; i < listView.getChildCount(); i++) {
                View view = listView.getChildAt(i);
                if (view instanceof SearchResultItem) {
                    ((SearchResultItem) view).refreshLegs();
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the hardware menu key is tracked; every key still goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            NavigationTracker.trackMenuPressed(userContext);
        }

        return super.onKeyUp(keyCode, event);
    }

    // Handle the back button. Passes the current filter back as the result
    @Override
    public void onBackPressed() {

        // Back press cancels the running search, logs the orientation, and returns the search's
        // filter as RESULT_OK before leaving.
        NavigationTracker.trackBackPressed(userContext);

        if (searchEngine != null && searchExecutionMetadata != null) {
            searchEngine.cancel(searchExecutionMetadata.getId());
        }

        final Map<String, String> hardwareBackPressedAttrs = new HashMap<String, String>();
        hardwareBackPressedAttrs.put("ActivityName", "ItineraryResultsActivity");
        hardwareBackPressedAttrs.put("Orientation", getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" : "Not Landscape");
        AnalyticsTracker.logEventWithAttributes("HardwareBackPressed", hardwareBackPressedAttrs);

        Intent intent = new Intent();
        intent.putExtra("EXTRA_RESULT_FILTER", search.getFilter());
        setResult(RESULT_OK, intent);

        // Drops this search's expiry entry and clears the expired flag, since the screen that
        // watched it is closing.
        if (searchExecutionMetadata != null)
            SearchExpiryRegistry.getInstance().remove(searchExecutionMetadata.getId());

        connectionMonitor.clearCurrentSearchExpired(false);

        super.onBackPressed();
    }

    // --- Menu handlers ---

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share item with order 3 (the timeline item uses 2) and keeps the menu so that
        // show, hide and add calls can reach it later.
        super.onCreateOptionsMenu(menu);
        optionsMenu = menu;
        MenuItemCompat.setShowAsAction(optionsMenu.add(Menu.NONE, R.id.menuitem_share, 3, R.string.journey_share).setIcon(R.drawable.share_actionbar), MenuItem.SHOW_AS_ACTION_IF_ROOM);
        shareMenuController.onMenuCreated();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The presenter runs before the base class prepares the menu.
        shareMenuController.onMenuPrepared();
        super.onPrepareOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handler always runs first; the share item then forces a true return even when
        // there is no result to share.
        boolean defaultReturn = super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
        case R.id.menuitem_share:
            // Sharing needs a result, because every link is built from the result metadata's
            // search key.
            if (resultsFilter.hasResult()) {
                NavigationTracker.trackShareClick(userContext, this);

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String departureCode = PlaceFormatterHolder.getInstance().formatName(search.getOriginPlace());
                String arrivalCode = PlaceFormatterHolder.getInstance().formatName(search.getDestinationPlace());

                // The subject format string receives the arrival name first and the departure name
                // second.
                String subject = String.format(getResources().getString(R.string.emailshare_journeyoptions), arrivalCode, departureCode);

                // The email-style body holds the subject, the results heading, an email_app link
                // and a closing line that differs for the Chinese build.
                String bodyText = String.format("%s\n\n%s\n%s\n\n------------------------------------------------\n\n%s\n",
                        subject, getResources().getString(R.string.emailshare_flight_times_and_results),
                        new ShareUrlBuilder(DeviceInfoImpl.getInstance(), new ShareLinkParams(),
                                UrlSettings.get())
                        .build(resultsFilter.getResult().getMetadata().getSearchKey(), "email_app"),
                        getResources().getString(ApplicationServices.getBuildFlags().isChineseBuild()
                                ? R.string.emailshare_brasarosaves_new_china
                                : R.string.emailshare_brasarosaves_new));

                // if not china add social links to the body
                if (!ApplicationServices.getBuildFlags().isChineseBuild()) {
                    // The follow-us block is appended only when at least one of the Facebook or
                    // Twitter links is non-empty, and each line only for its own non-empty link.
                    final String facebook = SocialLinks.forLocale(LocalizedStrings.getLanguage(), SettingsStore.getRefreshedInstance().getCountryCode()).getFacebookUrl();
                    final String twitter = SocialLinks.forLocale(LocalizedStrings.getLanguage(), SettingsStore.getRefreshedInstance().getCountryCode()).getTwitterUrl();
                    if (!StringUtils.isEmpty(facebook) || !StringUtils.isEmpty(twitter)) {
                        bodyText += String.format("\n%s\n", getResources().getString(R.string.emailshare_followus));
                        bodyText += StringUtils.isEmpty(facebook)? "" : String.format("Facebook - %s\n", facebook);
                        bodyText += StringUtils.isEmpty(twitter)? "" : String.format("Twitter - %s\n", twitter);
                    }
                }

                // The sign-up block is added for every build whenever the locale's sign-up link is
                // non-empty.
                final String sitelink = SocialLinks.forLocale(LocalizedStrings.getLanguage(), SettingsStore.getRefreshedInstance().getCountryCode()).getSignupUrl();
                if (!StringUtils.isEmpty(sitelink)) {
                    bodyText += String.format("\n------------------------------------------------\n\n%s %s\n%s\n",
                            getResources().getString(R.string.emailshare_want),
                            getResources().getString(R.string.emailshare_airmailsignup),
                            sitelink);
                }

                // Start an activity that will handle the sending
                PackageManager packageManager = getPackageManager();
                // Lists the apps that can take a plain-text ACTION_SEND; if none can, nothing is
                // launched.
                List<ResolveInfo> activitiesCanHandle =
                        packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // Checking that there is actually an activity that can handle the
                // share intent
                if (activitiesCanHandle.size() > 0) {

                    List<Intent> shareIntents = new ArrayList<Intent>();

                    Iterator<ResolveInfo> iter = activitiesCanHandle.iterator();
                    while (iter.hasNext()) {

                        ResolveInfo ri = iter.next();

                        String packageName = ri.activityInfo.packageName;

                        // A fresh intent for each app keeps extras from one app's intent out of
                        // the next.
                        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");

                        DeviceInfoImpl deviceInfo = DeviceInfoImpl.getInstance();
                        ShareUrlBuilder builder =
                                new ShareUrlBuilder(deviceInfo, new ShareLinkParams(), UrlSettings.get());
                        // Facebook gets the subject and a facebook_app link; in the Chinese build,
                        // its intent, like Twitter's, carries no text at all.
                        if (SocialAppChecks.isFacebook(packageName)) {
                            if (!ApplicationServices.getBuildFlags().isChineseBuild()) {
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, builder.build(resultsFilter.getResult().getMetadata().getSearchKey(),
                                        "facebook_app"));
                            }

                        } else if (SocialAppChecks.isLinkedIn(packageName)) {
                            // LinkedIn gets the rewritten text as the subject and the extracted
                            // link as the text.
                            ShareLinkRewriter rewritten = new ShareLinkRewriter(
                                    subject,bodyText);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, rewritten.getText());
                            shareIntent.putExtra(Intent.EXTRA_TEXT, rewritten.getLink());
                        } else if (SocialAppChecks.isTwitter(packageName)) {
                            if (!ApplicationServices.getBuildFlags().isChineseBuild()) {
                                String twitterItineraryUrl = builder.build(
                                        resultsFilter.getResult().getMetadata().getSearchKey(), "twitter_app");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s %s",
                                        String.format(getResources().getString(R.string.journey_share_twitter), departureCode, arrivalCode, "Android"), twitterItineraryUrl));
                            }
                        } else {
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            // Other apps get the subject plus the full body, except on TV devices,
                            // which get the short Twitter-style message with a twitter_app link.
                            if (DeviceInfoImpl.getInstance().isTv()){
                                String twitterItineraryUrl = builder.build(resultsFilter.getResult().getMetadata().getSearchKey(), "twitter_app");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s %s",
                                        String.format(getResources().getString(R.string.journey_share_twitter), departureCode, arrivalCode, "Android"), twitterItineraryUrl));
                            } else {
                                shareIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
                            }
                        }

                        // Pins each intent to its app, so the launcher receives one tailored
                        // intent per package.
                        shareIntent.setPackage(packageName);
                        shareIntents.add(shareIntent);
                    }

                    ShareLauncher.launchShare(this, shareIntents);
                }
            }
            defaultReturn = true;
            break;
        }

        return defaultReturn;
    }

    private void updateResultsView() {
        // After a connection failure the progress bar is hidden before the views are updated.
        if (!connectionAlive) {
            hideProgressBar();
        }

        if (shouldShowLoadingFooter()) {
            // Removing both footers before adding them keeps each present only once and the
            // spinner above the spacer.
            listView.removeFooterView(loadingSpinner);
            listView.removeFooterView(footerView);
            listView.addFooterView(loadingSpinner);
            listView.addFooterView(footerView);
        } else {
            removeSpinnerFooter();
        }

        updateEmptyState();

        sendResultsEvent();

        // Scroll animations are wired up only once a complete result exists.
        if (resultsFilter.hasResult() && !resultsFilter.getResult().isInProgress()) {
            setupListAnimations();
        }
    }

    private void sendResultsEvent() {
        // Posts filter statistics only for a complete result, because buildFilterSummary reads the
        // result's stats.
        if(resultsFilter.hasResult() && !resultsFilter.getResult().isInProgress()) {
            EventBus.getInstance().post(new DayViewEvents.FilterStatsEvent(search.getFilter(),
                    buildFilterSummary(), resultsFilter.getResult().getStats()), DayViewEvents.FilterStatsEvent.class);
        }
    }

    private void updateEmptyState() {
        // Picks one of the error, hidden-by-filters, no-results-in-cabin or plain no-results
        // views, or none. It then adds or removes the clear-filters row and tells the ad
        // controller whether an empty state is showing.
        int resultsHiddenByFilters = resultsFilter.getHiddenCount();

        boolean interestingEmptyState;

        // A lost connection wins over every other state and also empties the adapter.
        if (!connectionAlive) {
            interestingEmptyState = true;
            showErrorState();
            errorTitleView.setText(R.string.search_error_title);

            resultsAdapter.clear();
        } else if (resultsFilter.hasResult() && resultsFilter.getVisibleCount() <= 0) {
            // With no visible rows but some hidden by filters, the hidden-results view shows how
            // many were hidden, for example 7.
            if (resultsHiddenByFilters > 0) {
                interestingEmptyState = true;
                HiddenResultsView resultsView = (HiddenResultsView) hiddenResultsView.findViewById(R.id.itinerary_results_hidden_view);
                resultsView.setHiddenResultsCount(resultsHiddenByFilters);
                listView.setEmptyView(hiddenResultsView);
                emptyView.setVisibility(View.GONE);
                hiddenResultsView.setVisibility(View.VISIBLE);
                noCabinClassView.setVisibility(View.GONE);

                if (resultsFilter.getVisibleCount() == 0) {
                    AnalyticsTracker.logEvent("ResultsHiddenByFiltersMessageVisible");
                }
            } else if (resultsFilter.getResult().isInProgress()) {
                interestingEmptyState = false;
                hideEmptyState();
                attachScrollListener();
            } else if (search.getCabinClass() != Search.CabinClass.Economy) {
                interestingEmptyState = true;
                listView.setEmptyView(noCabinClassView);
                emptyView.setVisibility(View.GONE);
                hiddenResultsView.setVisibility(View.GONE);
                noCabinClassView.setVisibility(View.VISIBLE);
                Search.CabinClass currentCabinClass = search.getCabinClass();
                ArrayList<Search.CabinClass> otherCabinClasses = new ArrayList<Search.CabinClass>();
                otherCabinClasses.add(Search.CabinClass.Economy);
                otherCabinClasses.add(Search.CabinClass.PremiumEconomy);
                otherCabinClasses.add(Search.CabinClass.Business);
                otherCabinClasses.add(Search.CabinClass.First);
                otherCabinClasses.remove(currentCabinClass);
                cabinClassButtons = new HashMap<Integer, Search.CabinClass>();
                cabinClassButtons.put(R.id.cabin_class_button_economy, otherCabinClasses.get(0));
                cabinClassButtons.put(R.id.cabin_class_button_1, otherCabinClasses.get(1));
                cabinClassButtons.put(R.id.cabin_class_button_2, otherCabinClasses.get(2));
                TextView title = (TextView) findViewById(R.id.no_results_for_this_cabin_class);
                Search.CabinClass cabinClass = search.getCabinClass();
                Resources resources = getResources();
                // This branch never has Economy as the current class, so its title is one of the
                // First, PremiumEconomy or Business strings.
                String message = cabinClass == Search.CabinClass.First ? resources.getString(R.string.searchresults_noresults_cabinclass_firstclass_title)
                        : cabinClass == Search.CabinClass.PremiumEconomy ? resources.getString(R.string.searchresults_noresults_cabinclass_premiumeconomy_title)
                                : cabinClass == Search.CabinClass.Business ? resources.getString(R.string.searchresults_noresults_cabinclass_business_title)
                                        : cabinClass == Search.CabinClass.Economy ? resources.getString(R.string.searchresults_noresults_cabinclass_economy_title) : "";
                title.setText(message);

                AutoResizeTextButton economyButton = (AutoResizeTextButton) findViewById(R.id.cabin_class_button_economy);
                AutoResizeTextButton button1 = (AutoResizeTextButton) findViewById(R.id.cabin_class_button_1);
                AutoResizeTextButton button2 = (AutoResizeTextButton) findViewById(R.id.cabin_class_button_2);
                // Gives the three buttons a matching text size; only buttons 1 and 2 get new
                // labels, so the economy button keeps its layout text.
                AutoResizeHelper.matchTextSize(economyButton, button1, button2);

                button1.setText(getString(otherCabinClasses.get(1).getLabelResId()));
                button2.setText(getString(otherCabinClasses.get(2).getLabelResId()));
            } else {
                interestingEmptyState = true;
                showErrorState();
                AnalyticsTracker.logEvent("ResultsNoResultsMessageVisible");
            }

        } else {
            interestingEmptyState = false;
            hideEmptyState();
            attachScrollListener();
        }

        // The clear-filters row appears only for a complete result that has both visible and
        // hidden rows. For example, 12 visible and 3 hidden adds a row showing 3; 0 visible or 0
        // hidden removes it.
        if (resultsFilter.hasResult() && !isSearchInProgress()) {
            boolean hasVisibleResults = resultsFilter.getVisibleCount() > 0;
            boolean hasHiddenResults = resultsFilter.getHiddenCount() > 0;

            boolean showClearFilters = hasVisibleResults && hasHiddenResults;
            if (showClearFilters) {
                resultsAdapter.addButtonRow(resultsFilter.getHiddenCount(), new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        showClearFiltersDialog();
                    }
                });
            } else {
                resultsAdapter.removeButtonRow();
            }
        }

        loadingStateController.setAdVisible(interestingEmptyState);
    }

    private boolean isSearchInProgress() {
        // Dereferences the result, so callers check hasResult first.
        return resultsFilter.getResult().isInProgress();
    }

    private void showErrorState() {
        // Shows the generic empty or error view and hides the other two.
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.VISIBLE);
        hiddenResultsView.setVisibility(View.GONE);
        noCabinClassView.setVisibility(View.GONE);
    }

    private void hideEmptyState() {
        // Removes the list's empty view and hides all three empty-state layouts.
        listView.setEmptyView(null);
        emptyView.setVisibility(View.GONE);
        hiddenResultsView.setVisibility(View.GONE);
        noCabinClassView.setVisibility(View.GONE);
    }

    /**
     * Switches cabin class by relaunching this screen: it starts a new search for the changed
     * search, carries over the intent's ACTIVITY_INTENTS_INDEX (-1 if absent), and finishes this
     * instance.
     */
    public void onClickSetCabinClass(View v) {
        Search.CabinClass before = search.getCabinClass();
        Search.CabinClass after = cabinClassButtons.get(v.getId());
        Analytics.trackEvent("ItineraryResultsView", "CabinClassSwitch", before.googleAnalyticsEventLabel + "_" + after.googleAnalyticsEventLabel);
        search.setCabinClass(after);

        Intent intent = new Intent(this, ItineraryResultsActivity.class);
        intent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
        intent.putExtra("EXTRA_SEARCH_EXECUTION_METADATA", searchEngine.startSearch(search, null));
        intent.putExtra("ACTIVITY_INTENTS_INDEX", getIntent().getIntExtra("ACTIVITY_INTENTS_INDEX", -1));
        RecentSearchStore2.getInstance().updateIntent(intent);
        startActivity(intent);
        finish();
    }

    private void removeSpinnerFooter() {
        listView.removeFooterView(loadingSpinner);
    }

    @Override
    public final void refresh() {
        hideProgressBar();
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        // Only a visible bar is stopped and hidden; an already hidden bar is left alone.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.stopAll();
            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);
        }
    }


    public void onClickFilterBar(View v) {
        // The tapped view's tag names the filter tab to open; it is posted as an event and passed
        // to the filter screen.
        EventBus.getInstance().post(new DayViewEvents.FilterBarClickedEvent(), DayViewEvents.FilterBarClickedEvent.class);
        EventBus.getInstance().post(new DayViewEvents.FilterTabSelectedEvent((String) v.getTag()), DayViewEvents.FilterTabSelectedEvent.class);

        if(isRefining()) {
            AnalyticsTracker.logEvent("Refine");
        } else {
            AnalyticsTracker.logEvent("RefineBeforeResultsComplete");
        }

        // Start filter activity
        Intent intent =
            new Intent(this, DeviceInfoImpl.getInstance().isTablet()?
                    TabbedFilterActivityDialog.class : TabbedFilterActivity.class);
        // Without a result, only the search, the metadata and the tab are sent, and the minimum
        // duration defaults to 0.
        if (resultsFilter.hasResult()) {
            intent.putExtra("EXTRA_FILTER", resultsFilter.getFilter());
            intent.putExtra("EXTRA_SEARCH_RESULT", resultsFilter.getResult());
            intent.putExtra("EXTRA_CARRIER_IMAGE_BASE_URL", resultsFilter.getResult().getMetadata().getCarrierImageBaseUrl());
        }
        intent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
        intent.putExtra("EXTRA_SEARCH_EXECUTION_METADATA", searchExecutionMetadata);
        intent.putExtra("EXTRA_CURRENT_TAB", (String) v.getTag());
        intent.putExtra("EXTRA_SEARCH_MIN_DURATION", resultsFilter.hasResult() ? resultsFilter.getResult().getStats().getMinDuration() : 0);

        // Request code 0 makes onActivityResult apply the returned filter.
        startActivityForResult(intent, 0);
    }

    public void onClickClearFiltersHiddenResults(View v) {
        showClearFiltersDialog();
        EventBus.getInstance().post(new DayViewEvents.ClearHiddenResultsClickedEvent(), DayViewEvents.ClearHiddenResultsClickedEvent.class);
    }

    final void showClearFiltersDialog() {
        // Shows the dialog registered in onCreate under the same tag; confirming clears every
        // filter.
        getDialog().show(RefineClearFiltersDialogs.TAG);
    }

    final void applyFilterChange() {
        // Pushes the filter to the engine, stores the search in the intent, then reloads with
        // filtering applied.
        saveFilterToSearch();
        saveSearchToIntent(search);
        reloadResults(false, true);
    }

    @Override
    public final void onServiceReady(SearchServiceBinder binder) {
        searchEngine = binder.getSearchEngine();

        requestQueue.setEngine(searchEngine);

        // A new search starts when there is no metadata, or when the result is incomplete and
        // subscribing fails. For a complete restored result, subscribe is not called at all and
        // the existing search is reused.
        boolean startNewSearch = true;
        if (searchExecutionMetadata == null) {
             String tag = logTag;
        } else if (!isRefining() && !searchEngine.subscribe(searchExecutionMetadata.getId(), this)) {
             String tag = logTag;
        } else {
            startNewSearch = false;

            // A reused search that has finished running gets its expiry registered again from the
            // saved estimate and resume tracking restarted.
            if(!searchEngine.isRunning((searchExecutionMetadata.getId()))) {
                SearchExpiryRegistry.getInstance()
                        .register(searchExecutionMetadata.getId(), search, estimatedSearchExpiry);
                ResumeTracker.getInstance().start(this, searchExecutionMetadata.getId());
            }
        }

        if (startNewSearch) {
            // Starts the search with this activity as the listener and keeps the returned metadata
            // for later calls.
            searchExecutionMetadata = searchEngine.startSearch(search, this);
        }

	}

	@Override
	public final void onServerError(final ServerRequestException exception) {
        // On the UI thread it empties the list, plays the progress return animation, marks the
        // connection lost so the error view shows, then opens the error dialog.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                resultsAdapter.clear();
                progressBar.startReturnAnimation();
                connectionAlive = false;
                updateResultsView();
                errorHandler.showErrorDialog(exception.getReason());
            }
        });
	}

    @Override
    public final void onSearchResult(final SearchResult searchResult, SearchEngine.SearchExecutionMetaData data) {
        String tag = logTag;
        // Any result means the connection works again, which clears a previous error state on the
        // next view update.
        connectionAlive = true;
        unnamed.DayViewEvents.getBus().post(new FilterAppliedEvent(searchResult.isInProgress(), searchResult.getTotalCount()), FilterAppliedEvent.class);

        // Collects distinct carrier names for the progress bar.
        Set<String> carrierNames = new HashSet<String>();
        for (Carrier carrier : searchResult.getMetadata().getCarriers().values()) {
            carrierNames.add(carrier.getName());
        }
        progressBar.setCarriers(carrierNames);
        resultsAdapter.setCurrencyCode(searchResult.getMetadata().getCarrierImageBaseUrl());
        resultsFilter.setResult((ItinerariesSearchResult)searchResult);

        ItinerariesSearchResult itinerariesSearchResult = (ItinerariesSearchResult)searchResult;
        Filter currentFilter = resultsFilter.getFilter();

        // When the duration filter falls outside the new result's duration range, the maximum is
        // set to -1 on the shared Filter, which reaches the search and the intent, and a toast
        // tells the user.
        boolean hasFilterDurationChanged = new FilterRangeChecker(itinerariesSearchResult.getStats(), currentFilter).isDurationOutOfRange();

        if (hasFilterDurationChanged) {
            currentFilter.setMaxDuration(-1);
            resultsFilter.setFilter(currentFilter);
            search.setFilter(currentFilter);
            saveSearchToIntent(search);
            AnalyticsTracker.logEvent("FilterOptionsHaveChanged");
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(ItineraryResultsActivity.this, R.string.refineresults_duration_filter_reset, Toast.LENGTH_LONG).show();
                }
            });
        }

        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // While a highlight is running, the reload is postponed until its finish listener.
                if (highlightAnimator != null)
                    highlightDeferred = true;
                else
                    reloadResults(false, false);
            }
        });

        final UUID requestId = data.getId();
        // For a complete result, the progress bar finishes, resume tracking starts, filter stats
        // are posted and animations are wired up on the UI thread.
        if (isRefining()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.startReturnAnimation();
                    ResumeTracker.getInstance().start(ItineraryResultsActivity.this, requestId);
                    EventBus.getInstance().post(new DayViewEvents.FilterStatsEvent(search.getFilter(), buildFilterSummary(), resultsFilter.getResult().getStats()), DayViewEvents.FilterStatsEvent.class);

                    setupListAnimations();
                }
            });
        }
    }

    private void setupListAnimations() {
        // Restores the saved first visible row before adding visibility listeners; each call adds
        // the listeners again.
        animationController.setFirstVisibleItem(restoredFirstVisibleItem);

        View hackBackgroundView = findViewById(R.id.filter_bar_hack_colour);
        View parenView = findViewById(R.id.filter_bar_parent_layout);

        // Without the filter bar layout, the filter bar and its background view get no scroll
        // strategy.
        if (parenView != null) {
            ViewTranslator translateStrategy = VisibilityStrategies
                    .createTranslateStrategyBuilder().setDefaultDirections().disable()
                    .setView(parenView).build();

            Set<View> viewSet = new HashSet<View>();
            viewSet.add(hackBackgroundView);
            viewSet.add(parenView);

            ScrollTracker animation = animationController;
            // The loop body is empty; its update clause adds one view strategy for each of the two
            // filter-bar views.
            for (Iterator<View> iterator = viewSet.iterator(); iterator
                    .hasNext(); animation
                    .addListener(VisibilityStrategies
                            .createViewStrategy(iterator.next(),
                                    translateStrategy)));
        }

        ViewTranslator translateBelowActionBarStrategy = VisibilityStrategies
                .createTranslateStrategyBuilder().setDirectionsDown().disable()
                .setView(parenView).build();
        View baggageView = findViewById(R.id.baggage_disclaimer_layout);
        VisibilityStrategy baggageViewStrategy = VisibilityStrategies
                .createViewStrategy(baggageView,
                        translateBelowActionBarStrategy);

        // The baggage view moves with scrolling only while it is visible; otherwise its strategy
        // is removed.
        if (baggageView.getVisibility() == View.VISIBLE)
            animationController.addListener(baggageViewStrategy);
        else
            animationController.removeListener(baggageViewStrategy);

        View rootView = getWindow().getDecorView();
        int actionBarId;
        // From API 11 to 20 the action bar container is looked up by the platform's id, otherwise
        // by this app's own resource id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
                && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            actionBarId = Resources.getSystem().getIdentifier(
                    "action_bar_container", "id", "android");
        } else {
            actionBarId = getResources().getIdentifier(
                    "action_bar_container", "id", getPackageName());
        }

        View actionBarView = null;
        // getIdentifier returns 0 when the name is not found, so the lookup is skipped.
        if (actionBarId != 0) {
            actionBarView = rootView.findViewById(actionBarId);
        }

        // A found container view is translated directly; otherwise the support action bar is shown
        // and hidden through its own strategy.
        if (actionBarView != null) {
            ViewTranslator actionBarTranslateStrat = VisibilityStrategies
                    .createTranslateStrategyBuilder().enable().setDefaultDirections()
                    .setView(actionBarView).build();
            animationController
                    .addListener(VisibilityStrategies.createViewStrategy(
                            actionBarView, actionBarTranslateStrat));
        } else {
            animationController.addListener(VisibilityStrategies
                    .createActionBarStrategy(getSupportActionBar()));
        }

        View drawerMenu = findViewById(R.id.drawer_menu);
        int margin = (int) getResources().getDimension(
                R.dimen.actionbar_height);
        // Keeps the drawer menu offset by the action bar height.
        animationController.addListener(new DrawerMarginStrategy(drawerMenu, margin));

       // The summary bar slides down by one pixel more than the action bar height.
       ViewTranslator translateStrategy = VisibilityStrategies
                .createTranslateStrategyBuilder().setDirectionsDown().enable()
                .setHeight(margin + 1).build();

        View header = (View) summaryBar;
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                //Do nothing, consume event and prevent it reaching the list.
            }
        });
        animationController
                .addListener(VisibilityStrategies.createViewStrategy(header,
                        translateStrategy));
        animationController.addListener(new LoggingVisibilityStrategy());
        final int baggagePeekHeight = (int) getResources().getDimension(R.dimen.dayview_baggage_view_height_list_bottom);
        // The footer spacer frame varies between the baggage height and twice that value, for
        // example 48 and 96 pixels.
        animationController.addListener(VisibilityStrategies.createFrameLayoutStrategy((FrameLayout)footerView, baggagePeekHeight, baggagePeekHeight*2));
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header frame added in setupViews, so taps there do nothing, and
            // adapter indexes are one less than list positions: position 3 is index 2.
            if (position == 0) {
                return;
            }
            final int itemIndex = position - 1;

            // The adapter handles taps on its own button rows, such as clear filters, and reports
            // them so they are not treated as itineraries.
            if(resultsAdapter.clickButtonAt(itemIndex)) {
                return;
            }

            selectedItinerary = resultsAdapter.getItineraryAt(itemIndex);
            if (selectedItinerary != null) {
                AnalyticsTracker.logEvent("ViewJourneyDetails");
                // An expired search does not open the journey screen, though the tap is still
                // logged.
                if(!connectionMonitor.isCurrentSearchExpired()) {

                    shareMenuController.setSearch(search);
                    // The journey search runs through the request queue. The itinerary is read
                    // again from the adapter at the same index when the action runs.
                    requestQueue.enqueue(new Action1<SearchEngine>() {
                        @Override
                        public final void invoke(SearchEngine arg) {
                            SearchEngine searchEngine = (SearchEngine) arg;
                            Itinerary selectedItinerary = resultsAdapter.getItineraryAt(itemIndex);

                            SearchResultMetadata searchResultMetadata = resultsFilter.getResult().getMetadata();
                            // Attaches the current search to the result metadata before it is used
                            // for the journey search and passed on.
                            searchResultMetadata.setSearch(search);

                            SearchEngine.SearchExecutionMetaData metaData = searchEngine.startJourneySearch(selectedItinerary, searchResultMetadata, null);

                            Intent intent = new Intent(ItineraryResultsActivity.this, JourneyResultActivity.class);
                            intent.putExtra("EXTRA_SEARCH_EXECUTION_METADATA", metaData);
                            intent.putExtra("EXTRA_ITINERARY_SEARCH_EXECUTION_METADATA", searchExecutionMetadata);
                            intent.putExtra("EXTRA_ITINERARY", selectedItinerary);
                            intent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
                            intent.putExtra("EXTRA_SEARCH_RESULT_METADATA", searchResultMetadata);

                            // Records the journey intent with the recent-search store before
                            // launching it.
                            RecentSearchStore2.getInstance().pushIntent(intent);

                            // Request code 1 makes onActivityResult highlight this itinerary's row
                            // on return.
                            startActivityForResult(intent, 1);
                            AppServices.getJourneyEvents().post(new JourneyOpenedEvent(search), JourneyOpenedEvent.class);
                        }
                    });
                }
            }
        }
    };

    /**
     * Receives the filtered and sorted itineraries from FilterUpdateTask; ItineraryDeliverer is
     * the instance used.
     */
    private interface ItinerariesCallback {
        void deliverItineraries(List<Itinerary> itineraries, boolean preserveSelection);
    }

    private FilterAvailability buildFilterSummary() {
        // Requires a result, since it reads its stats; both callers check hasResult first.
        return new ItineraryFilterState(DeviceInfoImpl.getInstance(),
                new FilterRangeChecker(resultsFilter.getResult().getStats(),search.getFilter()), resultsFilter.getResult());

    }

    @Override
    public final boolean supportsResultType(Class resultType) {
        // Only itinerary results are accepted from the engine.
        return resultType == ItinerariesSearchResult.class;
    }

    private void reloadResults(final boolean preserveSelection, final boolean updateFilterCounts) {
        // The task is always created and executed from the UI thread. preserveSelection becomes
        // the task parameter, and updateFilterCounts reaches deliverItineraries as its
        // preserveSelection flag, so true there scrolls to the first row after the header.
        runOnUiThread(new Runnable() {
            @Override
            @TargetApi(3)
            public final void run() {
                new FilterUpdateTask(updateFilterCounts, itineraryCallback).execute(preserveSelection);
            }
        });
    }

    @TargetApi(3)
    private final class FilterUpdateTask extends AsyncTask<Boolean,Object,Object>{

        private final boolean reloadFilters;
        private final ItinerariesCallback callback;

        public FilterUpdateTask(boolean reloadFilters, ItinerariesCallback callback) {
            this.reloadFilters = reloadFilters;
            this.callback = callback;
        }

        @Override
        protected final Object doInBackground(Boolean... preserveSelectionArray) {

            // Filters are reapplied unless the first parameter is true; an empty parameter list
            // also reapplies them. Sorting runs every time.
            if(preserveSelectionArray.length > 0 ? !preserveSelectionArray[0] : true) {
                resultsFilter.applyFilter();
            }

            resultsFilter.applySort();

            int count = resultsFilter.getVisibleCount();
            final int hiddenResults = resultsFilter.getHiddenCount();

            // Posts the visible and hidden counts from the background thread.
            unnamed.DayViewEvents.getBus().post(new DayViewCountEvent(count ,hiddenResults), DayViewCountEvent.class);
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {

            // Runs on the UI thread: it reads the computed list, announces completion and hands
            // the list to the callback.
            List<Itinerary> results = resultsFilter.getItineraries();
            unnamed.DayViewEvents.getBus().post(new FilterCompleteEvent(), FilterCompleteEvent.class);

            callback.deliverItineraries(results, reloadFilters);
        }
    }

    private boolean shouldShowLoadingFooter() {
        // Loading is expected only while connected and while there is either no result or an
        // incomplete one; for example, a server error or a complete result returns false.
        return connectionAlive && (!resultsFilter.hasResult() || isSearchInProgress());
    }

    final boolean isRefining() {
        // True once a result exists and has finished, which is when filtering and sorting refine a
        // fixed set.
        return resultsFilter.hasResult() && !isSearchInProgress();
    }

    private void saveFilterToSearch() {
        // Sends the current filter to the engine for this search when both are available.
        if (searchEngine != null && searchExecutionMetadata != null) {
            searchEngine.updateFilter(searchExecutionMetadata.getId(),resultsFilter.getFilter());
        }
    }

    @Override
    public final void showShareMenuItem() {
        // The menu may not exist yet, so both share visibility calls check for null.
        if (optionsMenu != null) {
            MenuItem shareMenuItem = optionsMenu.findItem(R.id.menuitem_share);
            shareMenuItem.setVisible(true);
        }
    }

    @Override
    public final void hideShareMenuItem() {
        if (optionsMenu != null) {
            MenuItem shareMenuItem = optionsMenu.findItem(R.id.menuitem_share);
            shareMenuItem.setVisible(false);
        }
    }

    @Override
    public final boolean isFiltered() {
        // Reports true as soon as any result exists.
        return resultsFilter.hasResult();
    }

    @Override
    public final void addTimelineMenuItem() {
        // The string resource id doubles as the item id, and the lookup keeps the timeline item
        // from being added twice.
        if (optionsMenu.findItem(R.string.timelinebrowse_title) == null) {
            MenuItem menuItem = optionsMenu.add(Menu.NONE, R.string.timelinebrowse_title, 2, R.string.timelinebrowse_title);
            menuItem.setIcon(R.drawable.chart_actionbar)
            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem item) {
                    AnalyticsTracker.logEvent("ResultsScreenChartButtonPressed");
                    Analytics.trackEvent("ItineraryResultsView", "BackToMonth", "Click");
                    // Opens the calendar on a copy of the search through a confirm dialog, leaving
                    // this screen's search unchanged.
                    CalendarLauncher calendarLauncher = new CalendarLauncher(ItineraryResultsActivity.this,
                            search.copy(), new DeepLinkRequest(), RecentSearchStore2.getInstance());
                    showDialog2(new ConfirmDialogFactory(ItineraryResultsActivity.this, calendarLauncher,
                            new BundleStore(new Bundle())));
                    calendarLauncher.attach(getDialog());
                    return true;
                }
            });
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public final void onEvent(Object eventParams, Class eventId) {
        // A sort click sets the order on both filters and pushes it to the engine and the intent,
        // then reloads the list without refiltering.
        if(eventId == SortClickEvent.class ){

            SortClickEvent sortOrderEvent = (SortClickEvent) eventParams;
            int sortOrder = sortOrderEvent.position;

            search.getFilter().setSortOrder(sortOrder);
            resultsFilter.getFilter().setSortOrder(sortOrder);
            saveFilterToSearch();
            saveSearchToIntent(search);

            // The same count as last time reloads without refreshing filter counts; a new count
            // refreshes them and is remembered.
            if(selectedItemIndex == sortOrderEvent.count) {
              reloadResults(true, false);
            } else {
                reloadResults(true, true);
                selectedItemIndex = sortOrderEvent.count;
            }

            SortClickSource source = sortOrderEvent.source;
            // Orders 1 to 5 and the default (price) name events by column or button source, while
            // 6 (duration) has one name. The last event indexes sortOrderEvents directly with the
            // sort order.
            AnalyticsTracker.logEvent(
                sortOrder == 1 ? (source == SortClickSource.NonActionbar ? "SearchColumnOrderDepartTakeOff" : "SearchSortButtonOrderDepartTakeOff") :
                sortOrder == 2 ? (source == SortClickSource.NonActionbar ? "SearchColumnOrderDepartLanding" : "SearchSortButtonOrderDepartLanding") :
                sortOrder == 3 ? (source == SortClickSource.NonActionbar ? "SearchColumnOrderReturnTakeOff" : "SearchSortButtonOrderReturnTakeOff") :
                sortOrder == 4 ? (source == SortClickSource.NonActionbar ? "SearchColumnOrderReturnLanding" : "SearchSortButtonOrderReturnLanding") :
                sortOrder == 5 ? (source == SortClickSource.NonActionbar ? "SearchColumnOrderAirline" : "SearchSortButtonOrderAirline") :
                sortOrder == 6 ? "SearchSortButtonOrderDuration" :
                                 (source == SortClickSource.NonActionbar ? "SearchColumnOrderPrice" : "SearchSortButtonOrderPrice"));
            Analytics.trackEvent("ItineraryResultsView", source == SortClickSource.NonActionbar ? "Sort_Spinner_Non_Actionbar" : "Sort_Spinner_Actionbar",
                        sortOrder == 1 ? "Depart_Asc" :
                        sortOrder == 2 ? "Depart_Desc" :
                        sortOrder == 3 ? "Return_Asc" :
                        sortOrder == 4 ? "Return_Desc" :
                        sortOrder == 5 ? "Airline_Asc" :
                        sortOrder == 6 ? "Duration_Asc" : "Price_Asc");
            AnalyticsTracker.logEvent(AnalyticsTracker.sortOrderEvents[sortOrder]);
        }
        // A clear-filter request from the bus opens the same dialog as the hidden-results button.
        if (eventId == DayViewEvents.ClearFiltersRequestedEvent.class) {
            showClearFiltersDialog();
        }
        if (eventId == DayViewEvents.FilterResetEvent.class) {
            DayViewEvents.FilterResetEvent filterStringEvent = (DayViewEvents.FilterResetEvent) eventParams;
            // Each known filter name resets that part on both filters and applies the change; an
            // unknown name changes nothing.
            if ("airport".equals(filterStringEvent.getFilterName())) {
                resultsFilter.getFilter().resetAirports();
                search.getFilter().resetAirports();
                applyFilterChange();
            }
            if ("stops".equals(filterStringEvent.getFilterName())) {
                resultsFilter.getFilter().resetStops();
                search.getFilter().resetStops();
                applyFilterChange();
            }
            if ("duration".equals(filterStringEvent.getFilterName())) {
                resultsFilter.getFilter().resetDuration();
                search.getFilter().resetDuration();
                applyFilterChange();
            }
            if ("time".equals(filterStringEvent.getFilterName())) {
                resultsFilter.getFilter().resetTimes();
                search.getFilter().resetTimes();
                applyFilterChange();
            }
            if ("airline".equals(filterStringEvent.getFilterName())) {
                resultsFilter.getFilter().resetAirlines();
                search.getFilter().resetAirlines();
                applyFilterChange();
            }
        }
    }

    /**
     * Shows delivered itineraries straight away while resumed. While paused, it keeps only the
     * most recent list and selection flag and shows them on resume; two deliveries while paused
     * show only the second. It starts out resumed, so deliveries before the first pause go
     * straight through.
     */
    private final class ItineraryDeliverer extends ActivityLifecycleBase implements ItinerariesCallback {
        private boolean resumed = true;
        private List<Itinerary> pendingItineraries;
        private boolean pendingSelect;

        @Override
        public final void deliverItineraries(List<Itinerary> itineraries,
                boolean preserveSelection) {
            if (!this.resumed) {
                this.pendingItineraries = itineraries;
                this.pendingSelect = preserveSelection;
            } else {
                // Clears any held list so that an older one is not shown again on the next resume.
                this.pendingItineraries = null;
                showItineraries(itineraries, preserveSelection);
            }
        }

        private void showItineraries(List<Itinerary> itineraries, boolean preserveSelection) {
            resultsAdapter.setItineraries(itineraries);
            updateResultsView();
            if (preserveSelection) {
                // Jumps to the first row after the header once the adapter holds the new list.
                listView.setSelectionAfterHeaderView();
            }
        }


        @Override
        public final void resume() {
            this.resumed = true;
            // Clears the held list before showing it, so it is shown only once.
            if (this.pendingItineraries != null) {
                List<Itinerary> itineraries = this.pendingItineraries;
                this.pendingItineraries = null;
                showItineraries(itineraries, this.pendingSelect);
            }
        }

        @Override
        public final void pause() {
            this.resumed = false;

        }

    }
}
