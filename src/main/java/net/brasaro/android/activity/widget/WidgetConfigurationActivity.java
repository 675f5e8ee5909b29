/*
 * Lets the user build or edit the flight search shown by a home-screen widget, previews the
 * widget's top results live, then hands the final search to a background service. One mutable
 * Search holds the form's state, together with a result filter, a location-tracking flag and the
 * widget id, and all of these are saved across recreation. Edits go through refreshSearchViews or
 * updateAlerts(true), which start a new search on the bound engine. Results come back through a
 * listener, are ranked off the UI thread by loadPreview and are bound to three preview rows, where
 * the user can hide single results. The engine exists only between onServiceReady and onStop.
 * Pickers for places, dates, passengers and cabin class report back through onActivityResult, and
 * the update button starts the service and returns the widget id to the host.
 */
package net.brasaro.android.activity.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.android.ui.AutoResizeHelper;
import com.solvito.android.ui.AutoResizeTextView;
import com.solvito.android.ui.AlertDialogs;
import com.solvito.android.ui.TruncatableTextView;
import com.solvito.util.LogTags;
import com.solvito.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.brasaro.android.AppServices;
import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.SocialSync;
import net.brasaro.android.activity.ClassSelectorActivity;
import net.brasaro.android.activity.FeedbackHistory;
import net.brasaro.android.activity.PassengerPickerActivity;
import net.brasaro.android.activity.SearchCellBinder;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.ApiSettings;
import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.SearchResultListener;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.filters.AbstractResultItemFilter;
import net.brasaro.android.api.filters.ResultItemFilters;
import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import com.solvito.util.FlexibleDate;
import net.brasaro.android.api.searchresults.SearchResult;
import net.brasaro.android.api.socialbrasaro.SocialSearchResult;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.service.SearchServiceBinder;
import net.brasaro.android.service.SearchServiceConnection;
import net.brasaro.android.service.BrasaroService;
import net.brasaro.android.ui.PassengersSummary;
import net.brasaro.android.ui.SearchParametersCell;
import net.brasaro.android.ui.WatchedCell;
import net.brasaro.android.ui.dialog.DatabasePreparingDialog;
import net.brasaro.android.widget.WidgetPreviewRow;

import unnamed.ActivityEventListener;
import unnamed.ActivityViewHolder;
import unnamed.Analytics;
import unnamed.AnimatorFactory;
import unnamed.DatabaseManager;
import unnamed.DateRangeChecker;
import unnamed.DensityUtils;
import unnamed.FeedbackPrompter;
import unnamed.LocationUpdates;
import unnamed.MarketplaceInfo;
import unnamed.AnalyticsDispatcher;
import unnamed.PlaceFormatterHolder;
import unnamed.SearchTracker;
import unnamed.SearchValidator;
import unnamed.ShowDialogTrigger;
import unnamed.WatchListPresenter;
import unnamed.RefreshWatchesEvent;
import unnamed.WatchListState;
import unnamed.WatchedSearch;
import unnamed.WatchedSearchClicked;
import unnamed.WatchedSearchTracker;

/**
 * The activity is its own location listener, event-bus receiver and search-service listener.
 * Location and bus registrations are made in onResume and released in onPause, and the service
 * binding is made in onStart and released in onStop.
 */
public class WidgetConfigurationActivity extends BrasaroFragmentActivity implements LocationListener, EventReceiver, SearchServiceConnection.Listener
{
    /**
     * Analytics context attached to every tracking call and picker intent sent from this screen.
     */
    static final UserContext userContext = UserContext.Widget;
    static String logTag = LogTags.forClass("TravelApp", WidgetConfigurationActivity.class);
    /**
     * Number of top results requested when building the preview; it matches the three preview rows
     * created in setupViews.
     */
    private static final int minimumResults = 3;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each value
     * must stay distinct.
     */
    private static final int SEARCH_FROM_ACTIVITY_FINISHED = 1;
    private static final int SEARCH_TO_ACTIVITY_FINISHED = 2;
    private static final int DEPART_DATE_PICKER_FINISHED = 3;
    private static final int RETURN_DATE_PICKER_FINISHED = 4;
    private static final int PASSENGER_PICKER_FINISHED = 5;
    private static final int CABIN_CLASS_PICKER_FINISHED = 9;

    /**
     * Ids for the showDialog/onCreateDialog mechanism; onCreateDialog maps each id to the dialog
     * it builds.
     */
    private static final int DIALOG_MISSING_DESTINATION = 3123;
    private static final int DIALOG_SAME_CITY = 3124;
    private static final int DIALOG_SHOW_FEEDBACK = 3125;
    private static final int DIALOG_NO_APP_SPACE = 3126;
    private static final int DIALOG_INFO_UNHANDLED_LINK = 3130;

    SocialSync searchHistory;
    /**
     * Widget being configured, taken from saved state or the launch intent. It is passed to the
     * service and put into the result, and it stays INVALID_APPWIDGET_ID if neither source
     * supplied one.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * When true, the origin label shows the nearest-location wording and the service is told to
     * track location. It is set from the origin picker's reply and cleared by swapping places.
     */
    private boolean locationTracking = false;
    /**
     * True when an existing widget's search was passed in for editing; it selects the button label
     * and which creation event is tracked.
     */
    private boolean updatingExistingWidget = false;
    /**
     * Id of a date cell to fade when the window next gains focus, or -1 for none; adjustReturnDate
     * sets it when it rewrites a date.
     */
    private int pendingFocusViewId = -1;
    private final Handler handler = new Handler();
    /**
     * The search under edit. Edits change it in place; the engine and the service are given a
     * duplicate or copy of it.
     */
    Search search;
    PassengersSummary passengersSummary;
    ScrollView scrollView;
    View destinationsCells;
    View datesCells;
    View passengersCells;
    LinearLayout recentSearchesLayout;
    View fromAirportCell;
    View toAirportCell;
    private View swapButton;
    CheckBox returnToggle;
    private CheckBox directFlightsCheckBox;
    TextView alertLabelA;
    TextView alertLabelB;
    TextView alertLabelC;
    private TextView priceAdviceText;
    private TextView cabinClassText;
    Button resetButton;
    ProgressBar progressBar;
    /**
     * Exactly three rows, one per preview slot; each row knows its own index.
     */
    List<WidgetPreviewRow> previewCells;
    /**
     * Results the user has hidden from the preview, or null when none are hidden. It is dropped
     * whenever the search itself changes, because the hidden items belong to the old results.
     */
    AbstractResultItemFilter resultFilter;
    private SearchServiceConnection serviceConnection;
    /**
     * Latest result from the engine; the search listener writes it and loadPreview reads it.
     */
    SearchResult searchResult;
    /**
     * Handle of the running search, used to cancel it and to ignore results that come from older
     * executions.
     */
    private SearchEngine.SearchExecutionMetaData searchExecution;
    /**
     * Null until the service connection reports ready, and null again after onStop.
     */
    private SearchEngine searchEngine;
    private WatchListPresenter favouriteSearches;
    private Locale locale = ApiSettings.getLocale();
    private SettingsStore appSettings;
    private boolean cabinClassChanged = false;
    private boolean refreshAdvert = false;
    /**
     * Watched searches keyed by search id, rebuilt from each WatchListState event so that
     * WatchedSearchClicked ids can be resolved.
     */
    private Map<String, Search> searchesByKey = new HashMap<String, Search>();

    /**
     * Handles taps on the recent-search cells built in refreshRecentSearches; each cell's tag
     * holds its history entry.
     */
    private final SearchParametersCell.SearchCellListener recentSearchListener = new SearchParametersCell.SearchCellListener() {
        @Override
        public final void onCellClicked(final SearchParametersCell cell) {
            final SocialSearchResult entry = (SocialSearchResult) cell.getTag();
            // refreshRecentSearches builds cells only for entries whose item is a Search, so this
            // cast holds.
            final Search historyItem = (Search) entry.getItem();
            // Loads the history entry into the form; applySearch drops the preview filter if the
            // entry differs from the current search.
            applySearch(historyItem.duplicate());
            AnalyticsTracker.trackEvent("ReuseRecentSearch");
            Analytics.trackEvent(UserContext.toCategory(WidgetConfigurationActivity.userContext), "RecentSearch", "Locations");
        }

        @Override
        public final void onDeleteClicked(SearchParametersCell cell) {
        }
    };

    @Override
    protected final void onPrepareViews(Bundle savedInstanceState) {
        super.onPrepareViews(savedInstanceState);

        if (savedInstanceState != null) {
            refreshAdvert = savedInstanceState.getBoolean("STATE_REFRESH_ADVERT", false);
        }

        appSettings = SettingsStore.getRefreshedInstance();


        // When storage is full this only raises a dialog; the dialog's OK button finishes the
        // activity.
        if (!DatabaseManager.getInstance().getStorage().hasFreeSpace()) {
            showDialog(DIALOG_NO_APP_SPACE);
        }
        searchHistory = AppServices.getSocialSync();

        search = (Search) this.getIntent().getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        if (search == null) {
            search = searchHistory.getLastSearch();
        }
        if (search == null) {
            search = Search.createDefault();
        }

        // Created here but bound only in onStart.
        this.serviceConnection = new SearchServiceConnection(this);

        if (savedInstanceState != null) {
            this.widgetId = savedInstanceState.getInt("STATE_WIDGET_ID", AppWidgetManager.INVALID_APPWIDGET_ID);
            // Saved state replaces the intent-derived search chosen above.
            this.search = (Search) savedInstanceState.getSerializable("STATE_WIDGET_SEARCH");
            this.resultFilter = (AbstractResultItemFilter) savedInstanceState.getSerializable("STATE_WIDGET_FILTER");
            this.locationTracking = savedInstanceState.getBoolean("STATE_WIDGET_LOCATION_TRACKING");
            this.updatingExistingWidget = savedInstanceState.getBoolean("STATE_UPDATING_EXISTING_WIDGET");
        } else {
            final Intent intent = this.getIntent();
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            final Search editSearch = (Search) intent.getSerializableExtra("EXTRA_APP_WIDGET_SEARCH");
            if (editSearch != null) {
                search = editSearch;
                search.reset();
                resultFilter = (AbstractResultItemFilter) intent.getSerializableExtra("EXTRA_APP_WIDGET_FILTER");
                locationTracking = intent.getBooleanExtra("EXTRA_APP_WIDGET_LOCATION_TRACKING", false);
                updatingExistingWidget = true;

                AnalyticsTracker.trackEventWithParameters(AnalyticsTracker.WIDGET_EDIT, AnalyticsTracker.getSearchParameters(search));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_REFRESH_ADVERT", refreshAdvert);
        outState.putInt("STATE_WIDGET_ID", widgetId);
        outState.putSerializable("STATE_WIDGET_SEARCH", search);
        outState.putSerializable("STATE_WIDGET_FILTER", resultFilter);
        outState.putBoolean("STATE_UPDATING_EXISTING_WIDGET", updatingExistingWidget);
        outState.putBoolean("STATE_WIDGET_LOCATION_TRACKING", locationTracking);
    }

    @Override
    protected final void setupViews() {
        super.setupViews();

        this.passengersSummary = (PassengersSummary) this.findViewById(R.id.search_passengers_summary);
        this.swapButton = this.findViewById(R.id.search_button_swap);
        this.scrollView = (ScrollView) this.findViewById(R.id.search_scroll_view);
        this.destinationsCells = this.findViewById(R.id.search_destinations_cells);
        this.datesCells = this.findViewById(R.id.search_dates_cells);
        this.passengersCells = this.findViewById(R.id.search_passengers_cells);
        this.recentSearchesLayout = (LinearLayout) this.findViewById(R.id.search_recent_searches);
        this.fromAirportCell = this.findViewById(R.id.search_from_airport_cell);
        this.toAirportCell = this.findViewById(R.id.search_to_airport_cell);

        // On small landscape screens the two date labels, and the two date values, are kept at
        // matching auto-resized text sizes.
        if (DensityUtils.isSmallScreen(this) && DensityUtils.isLandscape(this)) {
            AutoResizeHelper.matchTextSize((AutoResizeTextView) findViewById(R.id.search_depart_date_label),
                    (AutoResizeTextView) findViewById(R.id.search_return_date_label));
            AutoResizeHelper.matchTextSize((AutoResizeTextView) findViewById(R.id.search_depart_date), (AutoResizeTextView) findViewById(R.id.search_return_date));
        }

        this.returnToggle = (CheckBox) this.findViewById(R.id.search_return_toggle);
        this.directFlightsCheckBox = (CheckBox) this.findViewById(R.id.search_direct_flights_only);
        this.cabinClassText = (TextView) this.findViewById(R.id.search_cabin_class_choice);

        // Seeded before the listener is attached, so this initial value does not count as a user
        // change.
        this.directFlightsCheckBox.setChecked(search.isDirectOnly());
        this.directFlightsCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                        if (search != null) {
                            search.setDirectOnly(isChecked);
                            SearchTracker.trackDirectOnly(isChecked, userContext);
                        }
                        // Changing direct-only changes the result set, so hidden items are dropped
                        // and a new search is started.
                        WidgetConfigurationActivity.this.resultFilter = null;
                        updateAlerts(true); }
                });

        this.refreshRecentSearches();

        // The passengers cell and the main search button are hidden; the preview searches by
        // itself on every edit.
        this.findViewById(R.id.search_passengers_cells).setVisibility(View.GONE);
        final View searchButton = this.findViewById(R.id.search_button);
        if (searchButton != null) {
            searchButton.setVisibility(View.GONE);
        }
        this.findViewById(R.id.widget_configuration_interface).setVisibility(View.VISIBLE);
        this.progressBar = (ProgressBar) this.findViewById(R.id.widget_results_preview_progress_bar);

        FrameLayout frame = (FrameLayout) findViewById(R.id.widget_results_frame);
        this.previewCells = new ArrayList<WidgetPreviewRow>(3);
        for (int i = 0; i < 3; i += 1) {
            previewCells.add(new WidgetPreviewRow(i, frame));
        }

        this.alertLabelA = (TextView) this.findViewById(R.id.widget_alert_a);
        this.alertLabelB = (TextView) this.findViewById(R.id.widget_alert_b);
        this.alertLabelC = (TextView) this.findViewById(R.id.widget_alert_c);
        this.resetButton = (Button) this.findViewById(R.id.widget_preview_reset_button);
        this.priceAdviceText = (TextView) this.findViewById(R.id.widget_preview_price_advice);

        final TextView updateButton = (TextView) this.findViewById(R.id.update_widget_button);
        if (updatingExistingWidget) {
            updateButton.setText(R.string.widget_settings_save);
        } else {
            updateButton.setText(R.string.widget_settings_create);
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);

        // Larger preview text is used in landscape before Honeycomb MR1 and on large screens in
        // portrait.
        boolean orientationForceLandscape = DensityUtils.isLandscape(this) && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1;
        boolean largeFormFactor = DensityUtils.isLargeScreen(this) && !DensityUtils.isLandscape(this);

        if (orientationForceLandscape || largeFormFactor) {
            setTextSizeById(R.id.widget_alert_b, 14);
            setTextSizeById(R.id.widget_result_label_a, 18);
            setTextSizeById(R.id.widget_result_label_b, 18);
            setTextSizeById(R.id.widget_result_label_c, 18);
            setTextSizeById(R.id.widget_result_sublabel_a, 12);
            setTextSizeById(R.id.widget_result_sublabel_b, 12);
            setTextSizeById(R.id.widget_result_sublabel_c, 12);
            setTextSizeById(R.id.widget_result_price_a, 18);
            setTextSizeById(R.id.widget_result_price_b, 18);
            setTextSizeById(R.id.widget_result_price_c, 18);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is supplied by an ActivityViewHolder on the lifecycle dispatcher; this class
        // makes no setContentView call.
        this.getLifecycleDispatcher().add(new ActivityViewHolder(this, R.layout.activity_widget_config));

        this.getLifecycleDispatcher().add(new ActivityEventListener(this) {
            @Override
            public final void onShown() {
                super.onShown();

                AnalyticsDispatcher.getInstance().sendPageView("/widget/");
            }
        });

        super.onCreate(savedInstanceState);
    }

    /**
     * Size is in the default TextView unit, scaled pixels.
     */
    private void setTextSizeById(int id, float size) {
        final TextView v = (TextView) this.findViewById(id);
        v.setTextSize(size);
    }

    @Override
    public void onStart() {
        // False when there is no search yet.
        boolean directOnly = search != null && search.isDirectOnly();
        this.serviceConnection.bind(this);

        ShowDialogTrigger dialogTrigger = new ShowDialogTrigger(this, DIALOG_SHOW_FEEDBACK);
        MarketplaceInfo marketplaceInfo = ApplicationServices.getMarketplaceInfo();
        FeedbackPrompter dialog = new FeedbackPrompter(dialogTrigger, marketplaceInfo, new FeedbackHistory(this));
        dialog.check();

        Search savedSearch = searchHistory.getLastSearch();
        if (search == null && savedSearch != null) {
            search = savedSearch.copy();
        } else if (search == null) {
            search = Search.createDefault();
        } else {
            search.refreshDates();
        }

        super.onStart();
        search.setDirectOnly(directOnly);
    }

    @Override
    public void onPause() {
        super.onPause();

        AppServices.getEventBus().unregister(this);
        if (this.favouriteSearches != null) {
            this.favouriteSearches.unregister();
        }
        getDialog().dismiss(DatabasePreparingDialog.tag);
        LocationUpdates.removeUpdates(getApplicationContext(), this);

        this.searchHistory.save();
    }

    @Override
    public void onStop() {
        super.onStop();

        this.serviceConnection.unbind(this);
        this.searchEngine = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new presenter is made on each resume; onPause unregisters it.
        this.favouriteSearches = AppServices.createSearchTask(1);
        AppServices.getEventBus().register(this, WatchedSearchClicked.class);
        AppServices.getEventBus().register(this, WatchListState.class);
        // The answer arrives as a WatchListState event, which onEvent handles.
        AppServices.getEventBus().post(new RefreshWatchesEvent(1), RefreshWatchesEvent.class);
        search.setModified(false);
        refreshSearchViews();
        this.showFavouriteSearches(this.favouriteSearches);
        refreshRecentSearches();
        // Location is requested only when storage has space and a provider exists;
        // onLocationChanged removes the listener after the first fix.
        if (DatabaseManager.getInstance().getStorage().hasFreeSpace()) {
            String provider = LocationUpdates.getBestProvider(getApplicationContext());
            if (!StringUtils.isEmpty(provider)) {
                LocationUpdates.requestUpdates(getApplicationContext(), provider, 0L, 0.0F, this);
            }
        }

        // locale holds the value at creation, so a mismatch means the language setting changed.
        if (!locale.equals(ApiSettings.getLocale())) {
            // Restart activity to update language change
            final Intent intent = this.getIntent();
            // Transitions are set to none on both sides of finish, and the intent gets
            // NO_ANIMATION, so the restart shows no animation.
            this.overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            this.overridePendingTransition(0, 0);
            startActivity(intent);
            locale = ApiSettings.getLocale();
        }
    }

    /**
     * Shows at most two watched searches, rebuilding the cells on each call; the container is
     * hidden when the presenter is empty.
     */
    private void showFavouriteSearches(WatchListPresenter favouriteSearches) {
        final View container = findViewById(R.id.search_favourite_searches_container);
        if (favouriteSearches.size() == 0) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);

            LinearLayout llayout = (LinearLayout) findViewById(R.id.search_favourite_searches);
            llayout.removeAllViews();
            for (int i = 0; i < favouriteSearches.size() && i < 2; i += 1) {
                WatchedCell cell = new WatchedCell(this);
                cell.bind(favouriteSearches.getItem(i));
                llayout.addView(cell);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Once this screen has focus the user has found the widget, so its new-feature notice is
        // dismissed.
        if (hasFocus && this.appSettings.shouldShowWidgetNewFeature()) {
            this.appSettings.dismissWidgetNewFeature();
        }

        // The pending cell fades 200 ms after focus returns, and the id is then reset so the fade
        // happens once.
        if (hasFocus && this.pendingFocusViewId != -1) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    AnimatorFactory.createFadeAnimation(getResources(), null)
                            .animate(findViewById(pendingFocusViewId));
                    pendingFocusViewId = -1;
                }
            }, 200);
        }
    }

    @Override
     protected final boolean showHomeButton() {
        return false;
    }

    @Override
    protected final String getTitleText() {
        return "";
    }

    /**
     * Pushes the whole search into the form. It first makes the return date agree with the depart
     * date, then sets places, dates, cabin class, passengers and the return toggle. It ends with
     * updateAlerts(true), so every refresh also starts a new search.
     */
    private void refreshSearchViews() {
        adjustReturnDate(false);
        // The listener is attached by now, so this fires it only if the value actually changes;
        // that also clears the filter and reruns the search.
        this.directFlightsCheckBox.setChecked(search.isDirectOnly());

        setAirportLabel(R.id.search_from_airport, search.getOrigin());
        setAirportLabel(R.id.search_to_airport, search.getDestination());
        // A missing date clears the label; otherwise the date formats itself using the given
        // string resource.
        if (search.getDepartDate() == null) {
            this.setTextOrClear(R.id.search_depart_date, null);
        } else {
            final String departDateText = search.getDepartDate().format(this, R.string.searchscreen_date_anyday);
            this.setTextOrClear(R.id.search_depart_date, departDateText);
        }

        this.cabinClassText.setText(search.getCabinClass().getLabel());
        // Set by checkCabinClassChanged or the return toggle. The toast and the fade fire once,
        // and then the flag is cleared.
        if (this.cabinClassChanged) {
            Toast
                    .makeText(this, getString(R.string.activity_searchscreen_cabinclass_auto_update), Toast.LENGTH_LONG)
                    .show();
            AnimatorFactory.createLongFadeAnimation(getResources(), null).animate(passengersCells);
            this.cabinClassChanged = false;
        }

        if (search.getDestination() != null) {
            // Swap is disabled for a destination whose node type is 17, and is left as it is when
            // there is no destination.
            swapButton.setEnabled(search.getDestination().nodeType != 17);
        }

        passengersSummary.setPassengers(search.getPassengers());

        returnToggle.setChecked(search.isReturn());

        final ViewGroup returnCellLayout = (ViewGroup) this.findViewById(R.id.search_return_date_cell);
        final TextView dateLabel = (TextView) this.findViewById(R.id.search_return_date);
        // With return off, the return cell is disabled and its text blanked.
        if (returnToggle.isChecked()) {
            returnCellLayout.setEnabled(true);
            if (search.getReturnDate() == null) {
                this.setTextOrClear(R.id.search_return_date, null);
            } else {
                final String returnDateText = search.getReturnDate().format(this, R.string.searchscreen_date_anyday);
                this.setTextOrClear(R.id.search_return_date, returnDateText);
            }
        } else {
            returnCellLayout.setEnabled(false);
            dateLabel.setText("");
        }

        this.updateAlerts(true);
    }

    /**
     * A null text becomes an empty string; a missing view is ignored.
     */
    private void setTextOrClear(int id, CharSequence text) {
        TextView label = (TextView)this.findViewById(id);
        if (label != null) {
            if (text == null) {
                label.setText("");
            } else {
                label.setText(text);
            }
        }
    }

    /**
     * While tracking location, the origin label shows the nearest-location string in bold,
     * followed by the place name in a <t> tag, passed to setTruncatableText. Otherwise the place
     * is formatted with highlighting, or the label is blanked when there is no place.
     */
    private void setAirportLabel(int id, Place place) {
        if (this.locationTracking && id == R.id.search_from_airport) {
            final Resources r = this.getApplicationContext().getResources();
            final String nearest = r.getString(R.string.widget_from_nearest);
            final String name = PlaceFormatterHolder.getInstance().formatName(place);
            String text = "<b>" + nearest + "" + "</b> (<t>" + name + "</t>)";
            final TruncatableTextView label = (TruncatableTextView) this.findViewById(id);
            label.setTruncatableText(text);
        } else {
            TruncatableTextView label = (TruncatableTextView) this.findViewById(id);
            if (label != null) {
                if (place == null) {
                    label.setTruncatableText("");
                } else {
                    String text = PlaceFormatterHolder.getInstance().formatHighlighted(place, null, null, true);
                    label.setTruncatableText(text);
                }
            }
        }
    }

    @Override
    public final void onServiceReady(SearchServiceBinder binder) {
        this.searchEngine = binder.getSearchEngine();
        runSearch();
    }

    /**
     * true means the search changed: labels and preview rows are hidden, "scanning" is shown when
     * the search has a known stage and valid dates, and a new search runs. false keeps the current
     * result and only re-ranks it through loadPreview, as after hiding or restoring items. In both
     * cases the price note switches between the return-trip wording and the indicative wording.
     */
    private void updateAlerts(boolean alerts) {
        if (alerts) {
            alertLabelA.setVisibility(View.GONE);
            if (search != null) {
                Search search = this.search;
                boolean hasStage = search.getStage() != Search.Stage.Unknown && search.areDatesValid();
                if (hasStage) {
                    alertLabelB.setVisibility(View.VISIBLE);
                    alertLabelB.setText(this.getApplicationContext().getResources().getString(R.string.widget_scanning));
                } else {
                    alertLabelB.setVisibility(View.GONE);
                }
            } else {
                alertLabelB.setVisibility(View.GONE);
            }
            alertLabelC.setVisibility(View.GONE);

            for (WidgetPreviewRow cell : previewCells) {
                cell.setVisibility(View.GONE);
            }

            this.runSearch();
        } else {
            this.loadPreview();
        }

        String priceText = search.isReturn() ? getString(R.string.widget_preview_price_advice_return) : getString(R.string.widget_settings_indicative);
        priceAdviceText.setText(priceText);
    }

    /**
     * Runs only for a search the validator accepts that has an origin, and only while the engine
     * is bound. The engine gets a duplicate with its cabin class set to Economy, matching the
     * Economy copy saved for the widget in onClickUpdateWidget. Any previous execution is
     * cancelled before the new handle is stored.
     */
    private void runSearch() {
        if (SearchValidator.getInstance().isValid(search)) {
            Search search = this.search.duplicate();
            search.setCabinClass(Search.CabinClass.Economy);
            if (search.getOrigin() != null && this.searchEngine != null) {
                if (this.searchExecution != null) {
                    this.searchEngine.cancel(this.searchExecution.getId());
                }
                this.searchExecution = this.searchEngine.execute(search, new SearchResultListener() {
                    @Override
                    public final boolean supportsResultType(Class apiResultType) {
                        // Accepts SearchResult and its subclasses only.
                        return SearchResult.class.isAssignableFrom(apiResultType);
                    }

                    @Override
                     public final void onServerError(ServerRequestException ex) {
                        String tag = logTag;
                        // Maps the server's reason to a message resource. The toast goes through
                        // runOnUiThread, which runs it at once when already on the UI thread.
                        final int messageId = WidgetErrors.getMessageId(ex.getReason());
                        WidgetConfigurationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                Toast
                                        .makeText(WidgetConfigurationActivity.this,
                                                messageId, Toast.LENGTH_LONG)
                                        .show();
                            }
                        });

                        // Cancels the execution currently stored in searchExecution, if an engine
                        // is still bound.
                        if (searchEngine != null) {
                            searchEngine.cancel(searchExecution.getId());
                        }
                    }

                    @Override
                     public final void onSearchResult(SearchResult searchResult, SearchEngine.SearchExecutionMetaData md) {
                        String tag = logTag;
                        // A finished result ends its execution; partial results leave it running.
                        if (!searchResult.isInProgress()) {
                            if (searchEngine != null) {
                                searchEngine.cancel(md.getId());
                            }
                        }

                        // Ignore results of searches that have since been replaced
                        if (searchExecution == null || searchExecution.getId() == md.getId()) {
                            // In-progress results are stored too, so the preview can show partial
                            // rows together with the progress bar. A null searchExecution also
                            // lets the result through.
                            WidgetConfigurationActivity.this.searchResult = searchResult;

                            WidgetConfigurationActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    loadPreview();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Carries the ranked items and their summaries from doInBackground to onPostExecute; both stay
     * null while there is no result.
     */
    static final class PreviewState {
        @SuppressWarnings("rawtypes")
        List previewResults = null;
        List<SearchResult.ResultItemSummary> previewSummaries = null;
    }

    /**
     * Ranks the current result off the UI thread and binds the preview. onPreExecute hides the
     * remove buttons, disables reset and shows progress. doInBackground takes the top
     * minimumResults items that pass resultFilter and builds summaries from them. onPostExecute
     * either shows a message when nothing is left or fills the rows by index.
     */
    private void loadPreview() {
        final AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>()  {
            @SuppressWarnings("rawtypes")
            @Override
            protected final Object doInBackground(Void[] params) {
                String tag = logTag;
                final PreviewState state = new PreviewState();

                if (WidgetConfigurationActivity.this.searchResult != null) {
                    // Both calls take the same filter and search, and the summaries are built from
                    // the items just selected, so a summary and its item share an index.
                    state.previewResults =
                            WidgetConfigurationActivity.this.searchResult.getTopItems(
                                    minimumResults, resultFilter, WidgetConfigurationActivity.this.search);
                    state.previewSummaries =
                            WidgetConfigurationActivity.this.searchResult.getSummaries(
                                    minimumResults, resultFilter, state.previewResults, WidgetConfigurationActivity.this.search);
                }

                return state;
            }

            @Override
            protected final void onPostExecute(Object result) {
                final PreviewState state = (PreviewState) result;

                super.onPostExecute(state);
                String tag = logTag;

                // With no summaries, the label reads "no results" once the search has finished and
                // "scanning" while it is still running.
                if (state.previewSummaries == null || state.previewSummaries.size() == 0) {
                    alertLabelA.setVisibility(View.GONE);
                    alertLabelC.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    alertLabelB.setVisibility(View.VISIBLE);
                    if (!WidgetConfigurationActivity.this.searchResult.isInProgress()) {
                        alertLabelB.setText(R.string.widget_noresults);
                    } else {
                        alertLabelB.setText(R.string.widget_scanning);
                    }

                } else {
                    alertLabelA.setVisibility(View.GONE);
                    alertLabelB.setVisibility(View.GONE);
                    alertLabelC.setVisibility(View.GONE);

                    // The bar stays visible while results are still arriving.
                    if (searchResult.isInProgress()) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }

                    for (WidgetPreviewRow cell : previewCells) {
                        final int index = cell.getIndex();
                        // Rows past the end of the summaries are bound with null. With two
                        // summaries, rows 0 and 1 get data and row 2 gets null.
                        if (state.previewSummaries.size() > index) {
                            final SearchResult.ResultItemSummary summary = state.previewSummaries.get(index);
                            cell.bind(getApplicationContext(), search, summary);
                            final ImageView button = cell.getRemoveButton();
                            // Remove buttons appear only after the search has finished; while it
                            // runs they are INVISIBLE, so they still take up their space.
                            if (WidgetConfigurationActivity.this.searchResult.isInProgress()) {
                                button.setVisibility(View.INVISIBLE);
                            } else {
                                button.setVisibility(View.VISIBLE);
                                button.setEnabled(true);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                     public final void onClick(View view) {
                                        // Exclude the tapped result from the preview
                                        if (state.previewResults != null) {
                                            // index is the row's slot, so the hidden item is the
                                            // one at the same position in the list the summaries
                                            // were built from.
                                            final Object result = state.previewResults.get(index);
                                            // The filter is created for the current search the
                                            // first time a result is hidden.
                                            if (resultFilter == null) {
                                                resultFilter = ResultItemFilters.forSearch(search);
                                            }
                                            resultFilter.exclude(result);
                                            SearchTracker.trackHiddenResult(resultFilter, search);
                                        }

                                        if (previewCells != null) {
                                            for (WidgetPreviewRow cell : previewCells) {
                                                if (cell.getIndex() == index) {
                                                    cell.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        // Re-ranks the existing result without starting a new
                                        // search.
                                        updateAlerts(false);
                                    }
                                });
                            }
                        } else {
                            cell.bind(
                                    getApplicationContext(),
                                    search, null);
                        }
                    }
                }

                // Reset is enabled exactly when a filter exists, meaning something has been
                // hidden.
                resetButton.setEnabled(resultFilter != null);
            }

            @Override
            protected final void onPreExecute() {
                super.onPreExecute();

                String tag = logTag;
                if (previewCells != null) {
                    for (WidgetPreviewRow cell : previewCells) {
                        cell.getRemoveButton().setVisibility(View.INVISIBLE);
                    }
                    resetButton.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        };
        task.execute();
    }

    /**
     * Chooses the calendar or the spinner picker from the user's setting; both replies are read
     * the same way in onActivityResult.
     */
    private Class getDatePickerClass() {
        boolean useSimpleDatePicker = appSettings.useCalendarDatePicker();

        if (useSimpleDatePicker) {
            return WidgetCalendarDatePickerActivity.class;
        } else {
            return WidgetSpinnerDatePickerActivity.class;
        }
    }

    /**
     * flexible is true after the return date was picked, and false after the depart date was
     * picked or on a refresh; it decides which date gives way. If the search reports its dates as
     * invalid, the other date is copied across first. If the two windows then differ, both dates
     * are made to share one window.
     */
    private void adjustReturnDate(boolean flexible) {
        if (!search.areDatesValid()) {
            if (flexible) {
                search.setDepartDate(search.getReturnDate());
                this.pendingFocusViewId = R.id.search_depart_date_cell;
            } else {
                search.setReturnDate(search.getDepartDate());
                // The return cell is flashed only for return trips, because otherwise it is
                // disabled and blank.
                if (search.isReturn()) {
                    this.pendingFocusViewId = R.id.search_return_date_cell;
                }
            }
        }

        final FlexibleDate departDate = search.getDepartDate();
        final FlexibleDate returnDate = search.getReturnDate();

        // Both dates are dereferenced here, so the search must hold both. Example with flexible
        // false: depart has a month window and return a day window, so return becomes the depart
        // date with the month window. With flexible true and a day-window return, depart takes the
        // return's date and day window. With any other return window, depart keeps its own date
        // but takes the return's window.
        if (departDate.getWindow() != returnDate.getWindow()) {
            if (flexible) {
                FlexibleDate newReturnDate;
                if (returnDate.getWindow() == FlexibleDate.FlexibleWindow.WindowDay) {
                    newReturnDate = new FlexibleDate(returnDate.getDate(), returnDate.getWindow());
                } else {
                    newReturnDate = new FlexibleDate(departDate.getDate(), returnDate.getWindow());
                }
                search.setDepartDate(newReturnDate);
            } else {
                final FlexibleDate newReturnDate =
                        new FlexibleDate(departDate.getDate(), departDate.getWindow());
                search.setReturnDate(newReturnDate);
            }
        }
    }

    /**
     * Brings back every hidden result by dropping the filter, then re-ranks the current result
     * without searching again.
     */
    public void onClickResetFilter(View view) {
        resultFilter = null;

        AnalyticsTracker.trackEvent(AnalyticsTracker.PREVIEW_RESET);
        Analytics.trackEvent(UserContext.toCategory(userContext), "PreviewEdit-Reset", "Click");

        updateAlerts(false);
    }

    /**
     * Checks that both places are set and lie in different cities, showing a dialog otherwise. It
     * then sends an Economy copy of the search to the service and closes with the widget id as the
     * result.
     */
    public void onClickUpdateWidget(View view) {
        final Search search = this.search;
        if (search.getOrigin() == null || search.getDestination() == null) {
            showDialog(DIALOG_MISSING_DESTINATION);
        } else if (!search.getOrigin().isSameCity(search.getDestination())) {
            Search clone = search.copy();
            clone.setCabinClass(Search.CabinClass.Economy);

            if (updatingExistingWidget) {
                SearchTracker.trackWidgetShared(clone);
            } else {
                SearchTracker.trackWidgetCreated(clone);
            }

            // The preview search is cancelled because the screen is about to close.
            if (this.searchEngine != null && this.searchExecution != null) {
                this.searchEngine.cancel(this.searchExecution.getId());
            }

            // The service receives the widget id, the Economy copy, the filter (null when nothing
            // is hidden) and the tracking flag.
            final Intent intent = new Intent(getApplicationContext(), BrasaroService.class);
            intent.setAction("ACTION_APP_WIDGET_CREATE");
            intent.putExtra("EXTRA_APP_WIDGET_ID", widgetId);
            intent.putExtra("EXTRA_APP_WIDGET_SEARCH", clone);
            intent.putExtra("EXTRA_APP_WIDGET_FILTER", resultFilter);
            intent.putExtra("EXTRA_APP_WIDGET_LOCATION_TRACKING", locationTracking);
            this.startService(intent);

            // An Android widget host needs RESULT_OK carrying EXTRA_APPWIDGET_ID from a
            // configuration activity before it adds the widget.
            final Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            this.setResult(RESULT_OK, resultValue);
            this.finish();
        } else {
            showDialog(DIALOG_SAME_CITY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Search oldSearch = this.search.duplicate();
        final Search.CabinClass oldCabinClass = this.search.getCabinClass();

        switch (requestCode) {
            case SEARCH_FROM_ACTIVITY_FINISHED: {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The place pickers answer with one of four keys, checked in this order: place
                    // id, country id, anywhere id, everywhere flag. Ids below 0 are ignored.
                    if (bundle.containsKey("EXTRA_PLACE_ID")) {
                        final long placeId = data.getLongExtra("EXTRA_PLACE_ID", -1);
                        if (placeId > -1) {
                            this.search.setOrigin(Place.fromId(placeId));
                        }
                    } else if (bundle.containsKey("EXTRA_COUNTRY_ID")) {
                        final long placeId = data.getLongExtra("EXTRA_COUNTRY_ID", -1);
                        if (placeId > -1) {
                            AnalyticsTracker.trackEvent("FronCountry");
                            this.search.setOrigin(Place.fromId(placeId));
                        }
                    } else if (bundle.containsKey("EXTRA_ANYWHERE")) {
                        final long placeId = data.getLongExtra("EXTRA_ANYWHERE", -1);
                        if (placeId > -1) {
                            this.search.setOrigin(Place.fromAnywhereId(placeId));
                        }
                    } else if (bundle.containsKey("EXTRA_EVERYWHERE")) {
                        this.search.setOrigin(Place.everywhere());
                    }

                    // Compared in case setting the place changed the cabin class.
                    checkCabinClassChanged(oldCabinClass, search.getCabinClass());
                }
            }
            break;

            case SEARCH_TO_ACTIVITY_FINISHED: {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle.containsKey("EXTRA_PLACE_ID")) {
                        final long placeId = data.getLongExtra("EXTRA_PLACE_ID", -1);
                        if (placeId > -1) {
                            this.search.setDestination(Place.fromId(placeId));
                        }
                    } else if (bundle.containsKey("EXTRA_COUNTRY_ID")) {
                        final long placeId = data.getLongExtra("EXTRA_COUNTRY_ID", -1);
                        if (placeId > -1) {
                            AnalyticsTracker.trackEvent("ToCountry");
                            this.search.setDestination(Place.fromId(placeId));
                        }
                    } else if (bundle.containsKey("EXTRA_ANYWHERE")) {
                        final long placeId = data.getLongExtra("EXTRA_ANYWHERE", -1);
                        if (placeId > -1) {
                            this.search.setDestination(Place.fromAnywhereId(placeId));
                        }
                    } else if (bundle.containsKey("EXTRA_EVERYWHERE")) {
                        AnalyticsTracker.trackEvent("ToEverywhere");
                        this.search.setDestination(Place.everywhere());
                    }

                    checkCabinClassChanged(oldCabinClass, search.getCabinClass());
                }
            }
            break;

            case DEPART_DATE_PICKER_FINISHED: {
                if (resultCode == RESULT_OK) {
                    final FlexibleDate departDate =
                            (FlexibleDate) data.getSerializableExtra("EXTRA_CHOSEN_DATE");

                    this.trackDateChoice(departDate, "DepartDateAny", "DepartDateMonth");

                    // A fixed date is converted to UTC and wrapped as a plain FlexibleDate; a
                    // flexible date is stored as chosen.
                    if (!departDate.isFlexible()) {
                        final Date date =
                                DateRangeChecker.toTimeZone(departDate.getDate(), TimeZone.getTimeZone("UTC"));
                        this.search.setDepartDate(new FlexibleDate(date));
                    } else {
                        this.search.setDepartDate(departDate);
                    }
                    // A new depart date brings the return date into line.
                    this.adjustReturnDate(false);

                    checkCabinClassChanged(oldCabinClass, search.getCabinClass());
                }
            }
            break;

            case RETURN_DATE_PICKER_FINISHED: {
                if (resultCode == RESULT_OK) {
                    final FlexibleDate returnDate =
                            (FlexibleDate) data.getSerializableExtra("EXTRA_CHOSEN_DATE");

                    this.trackDateChoice(returnDate, "ReturnDateAny", "ReturnDateMonth");
                    if (!returnDate.isFlexible()) {
                        final Date date = DateRangeChecker.toTimeZone(returnDate.getDate(), TimeZone.getTimeZone("UTC"));
                        this.search.setReturnDate(new FlexibleDate(date));
                    } else {
                        this.search.setReturnDate(returnDate);
                    }
                    // A new return date brings the depart date into line instead.
                    this.adjustReturnDate(true);

                    checkCabinClassChanged(oldCabinClass, this.search.getCabinClass());
                }
            }
            break;

            case PASSENGER_PICKER_FINISHED: {
                if (resultCode == RESULT_OK) {
                    final int[] passengerCounts =
                            data.getIntArrayExtra("EXTRA_CHOSEN_PASSENGERS");
                    // Expects adults, children and infants in that order, as sent by
                    // onClickPassengers; a missing or shorter array leaves the passengers
                    // unchanged.
                    if (passengerCounts != null && passengerCounts.length >= 3) {
                        final Passengers passengers = new Passengers(passengerCounts[0],
                                passengerCounts[1], passengerCounts[2]);
                        this.search.setPassengers(passengers);
                    }
                }
            }
            break;

            case CABIN_CLASS_PICKER_FINISHED: {
                if (resultCode == RESULT_OK) {
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        Search.CabinClass cabinClass =
                                (Search.CabinClass) extras.get("EXTRA_CABIN_CLASS");

                        // Tracked only when the class actually changes.
                        if (cabinClass != oldCabinClass) {
                            SearchTracker.trackCabinClass(cabinClass, userContext);
                        }

                        this.search.setCabinClass(cabinClass);
                    } else {
                        // Without extras the method returns before the refresh, so the form is not
                        // redrawn.
                        return;
                    }
                }
            }
            break;
        }

        // Any origin-picker reply that carries data, even a cancelled one, sets tracking from
        // whether the location-tracking key is present; the key's value is never read.
        if (data != null) {
            final Bundle extras = data.getExtras();
            switch (requestCode) {
                case SEARCH_FROM_ACTIVITY_FINISHED:
                    locationTracking = extras.containsKey("EXTRA_APP_WIDGET_LOCATION_TRACKING");
                    break;
            }
        }

        // A changed search invalidates hidden items; a cancelled picker never clears them.
        if (resultCode != RESULT_CANCELED && !this.search.isSameAs(oldSearch)) {
            resultFilter = null;
        }

        this.refreshSearchViews();
    }

    /**
     * Flags only a switch to Economy from another class; refreshSearchViews then shows a toast
     * about the automatic change.
     */
    private void checkCabinClassChanged(Search.CabinClass oldCabinClass, Search.CabinClass newCabinClass) {
        if (newCabinClass != oldCabinClass && newCabinClass == Search.CabinClass.Economy) {
            this.cabinClassChanged = true;
        }
    }

    /**
     * Anytime and month windows are tracked under the given names; day windows send nothing.
     */
    private void trackDateChoice(FlexibleDate date, String anyDay, String monthly) {
        if (date.getWindow() == FlexibleDate.FlexibleWindow.WindowAnytime) {
            AnalyticsTracker.trackEvent(anyDay);
        }
        if (date.getWindow() == FlexibleDate.FlexibleWindow.WindowMonth) {
            AnalyticsTracker.trackEvent(monthly);
        }
    }

    @Override
    public final void onEvent(Object eventData, Class eventType) {
        if (eventType == WatchedSearchClicked.class) {
            WatchedSearchClicked event = (WatchedSearchClicked) eventData;
            Search s = searchesByKey.get(event.searchId);
            // The id is resolved through searchesByKey, so a WatchListState must have been
            // received before this lookup.
            applySearch(s.duplicate());
            WatchedSearchTracker.getInstance().onWatchedClicked(UserContext.Widget);
        } else if (eventType == WatchListState.class) {
            WatchListState state = (WatchListState) eventData;

            // The lookup table is rebuilt from each state event. It is what
            // WatchedSearchClicked ids are resolved against.
            searchesByKey.clear();
            for (WatchedSearch candidate: state.watches) {
                searchesByKey.put(candidate.searchId, candidate.search);
            }

            // The redraw goes through runOnUiThread, so views are touched on the UI thread
            // whatever thread delivered the event.
            this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    showFavouriteSearches(favouriteSearches);
                }
            });
        }
    }

    /**
     * Reloads the history and rebuilds one cell for each entry that holds a Search, skipping all
     * other entries. Each cell carries its entry as its tag, shares recentSearchListener, cannot
     * be deleted and is separated from the next cell by the screen-edge padding.
     */
    private void refreshRecentSearches() {
        this.searchHistory.reload();

        final View container = findViewById(R.id.search_recent_searches_container);
        if (this.searchHistory.isEmpty()) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            this.recentSearchesLayout.removeAllViews();
            for (final SocialSearchResult entry: this.searchHistory.getItems()) {
                if (entry.getItem() instanceof Search) {
                    final SearchParametersCell.SearchCellListener listener = this.recentSearchListener;
                    final int spacing = (int) this.getResources().getDimension(R.dimen.PaddingFromScreenEdgeToCard);
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, spacing);
                    SearchParametersCell cell = new SearchParametersCell(this, new SearchCellBinder());
                    cell.setLayoutParams(layoutParams);
                    cell.setSearchCellListener(listener);
                    cell.setEnableDeletion(false);
                    cell.refreshPassengers();
                    cell.setTag(entry);
                    this.recentSearchesLayout.addView(cell);
                }
            }
        }
    }

    /**
     * Loads a chosen recent or watched search into the form. The filter is dropped only when the
     * search really differs, so choosing the current search again keeps hidden items. The form
     * scrolls to the top, and the three groups fade to show what changed.
     */
    private void applySearch(final Search selected) {
        if (!selected.isSameAs(this.search)) {
            this.resultFilter = null;
        }
        this.search = selected.copy();
        this.refreshSearchViews();
        if (this.scrollView.getScrollY() > 0) {
            this.scrollView.smoothScrollTo(0, 0);
        }
        final Resources resources = this.getResources();
        AnimatorFactory.createLongFadeAnimation(resources, null).animate(this.destinationsCells);
        AnimatorFactory.createLongFadeAnimation(resources, null).animate(this.datesCells);
        AnimatorFactory.createLongFadeAnimation(resources, null).animate(this.passengersCells);
    }

    /**
     * Toggling the box fires its listener, which updates the search and reruns it.
     */
    public void onClickDirectFlightsOnlyLayout(View view) {
        directFlightsCheckBox.toggle();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return onCreateDialog(id, new Bundle());
    }

    /**
     * Returns null for an unknown id.
     */
    @Override
     public Dialog onCreateDialog(int id, Bundle args) {
        AlertDialog alertDialog = null;

        switch (id) {
        case DIALOG_INFO_UNHANDLED_LINK:
            return new AlertDialog.Builder(this)
                    .setTitle("Search Error")
                    .setMessage("Unable to determine the search parameters from the link.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        case DIALOG_MISSING_DESTINATION:
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.searchscreen_search_missingdestination_title)
                    .setMessage(R.string.searchscreen_search_missingdestination_message)
                    .setPositiveButton(R.string.journey_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            break;

        case DIALOG_SAME_CITY:
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.searchscreen_search_error_title)
                    .setMessage(R.string.searchscreen_search_error_samecity)
                    .setPositiveButton(R.string.journey_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            break;

        case DIALOG_NO_APP_SPACE:
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.database_nospace_title)
                    .setMessage(R.string.database_nospace_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            WidgetConfigurationActivity.this.finish();
                        }
                    })
                    .setCancelable(false)
                    .create();
            break;

        // The feedback prompt's positive and neutral button labels are set in onPrepareDialog.
        case DIALOG_SHOW_FEEDBACK:
            alertDialog = AlertDialogs.create(this, false);
            alertDialog.setTitle(R.string.info_feedback_title);
            alertDialog.setMessage(this.getString(R.string.info_feedback_description_android));
            break;
        }

        return alertDialog;
    }

    @Override
     public void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case DIALOG_SHOW_FEEDBACK:
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setText(
                    getString(R.string.searchresults_yes));
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setText(
                    getString(R.string.searchresults_no));
            break;

        default:
            super.onPrepareDialog(id, dialog);
        }
    }

    /**
     * Origin picker with search type 0 and the location-tracking option; onActivityResult reads
     * whether tracking was chosen.
     */
    public void onClickFromAirport(View view) {
        Intent intent = new Intent(this, WidgetDestinationSearchActivity.class);
        intent.putExtra("EXTRA_DESTINATION_SEARCH_TYPE", 0);
        intent.putExtra("EXTRA_SHOW_LOCATION_TRACKING", true);
        intent.putExtra("EXTRA_USER_CONTEXT", userContext);
        startActivityForResult(intent, SEARCH_FROM_ACTIVITY_FINISHED);
    }

    /**
     * Destination picker with search type 1 and no location-tracking option.
     */
    public void onClickToAirport(View view) {
        Intent intent = new Intent(this, WidgetDestinationSearchActivity.class);
        intent.putExtra("EXTRA_DESTINATION_SEARCH_TYPE", 1);
        intent.putExtra("EXTRA_USER_CONTEXT", userContext);

        startActivityForResult(intent, SEARCH_TO_ACTIVITY_FINISHED);
    }

    /**
     * Swaps origin and destination. Tracking is cleared so that the origin label shows the
     * swapped-in place and not the nearest wording. The origin label changes at once; the
     * destination label changes only when the origin cell's fade ends, after which the destination
     * cell fades. A new search runs only if the swap actually changed the search.
     */
    public void onClickSwapDestinations(View v) {
        final Search original = search.duplicate();
        this.locationTracking = false;

        SearchTracker.trackSwapDestinations(userContext);
        this.search.swapPlaces();
        this.setAirportLabel(R.id.search_from_airport, search.getOrigin());

        final Resources resources = this.getResources();
        AnimatorFactory
                .createFadeAnimation(resources, new Runnable() {

                    @Override
                    public void run() {
                        WidgetConfigurationActivity.this.setAirportLabel(
                                R.id.search_to_airport, WidgetConfigurationActivity.this.search.getDestination());

                        AnimatorFactory.createFadeAnimation(resources, null).animate(toAirportCell);
                    }
                })
                .animate(this.fromAirportCell);

        if (!this.search.isSameAs(original)) {
            this.resultFilter = null;
            updateAlerts(true);
        }
    }

    /**
     * The return date is sent as a reference only for return trips, whereas the return picker
     * always gets the depart date.
     */
    public void onClickDepartDate(View v) {
        final Intent intent = new Intent(this, getDatePickerClass());
        intent.putExtra("EXTRA_DATE_PICKER_LEG", 0);
        intent.putExtra("EXTRA_USER_CONTEXT", userContext);
        intent.putExtra("EXTRA_INITIAL_DATE", search.getDepartDate());
        if (search.isReturn()) {
            intent.putExtra("EXTRA_REFERENCE_DATE", search.getReturnDate());
        }
        this.startActivityForResult(intent, DEPART_DATE_PICKER_FINISHED);
    }

    public void onClickReturnDate(View v) {
        final Intent intent = new Intent(this, getDatePickerClass());
        intent.putExtra("EXTRA_DATE_PICKER_LEG", 1);
        intent.putExtra("EXTRA_USER_CONTEXT", userContext);
        intent.putExtra("EXTRA_INITIAL_DATE", search.getReturnDate());
        intent.putExtra("EXTRA_REFERENCE_DATE", search.getDepartDate());
        this.startActivityForResult(intent, RETURN_DATE_PICKER_FINISHED);
    }

    /**
     * The counts go in the order that onActivityResult reads them back.
     */
    public void onClickPassengers(View v) {
        final Intent intent = new Intent(this, PassengerPickerActivity.class);
        intent.putExtra(
                "PASSENGER_PICKER_PASSENGER_ARRAY_EXTRA",
                new int[] { search.getPassengers().getAdults(), search.getPassengers().getChildren(),
                        search.getPassengers().getInfants() });
        intent.putExtra("EXTRA_USER_CONTEXT", userContext);
        this.startActivityForResult(intent, PASSENGER_PICKER_FINISHED);
    }

    public void onClickReturnToggle(View v) {
        final Search original = this.search.copy();

        // A tap on the box itself has already flipped it; a tap on the surrounding layout arrives
        // with another view, so the box is flipped here.
        if(v != returnToggle) {
            returnToggle.toggle();
        }

        Search.CabinClass oldCabinClass = this.search.getCabinClass();
        search.setReturn(returnToggle.isChecked());

        // Unlike checkCabinClassChanged, any change of cabin class made by setReturn sets the
        // flag.
        if(oldCabinClass != search.getCabinClass()) {
            cabinClassChanged = true;
        }

        SearchTracker.trackReturnToggle(returnToggle.isChecked(), userContext);
        // refreshSearchViews already ends in updateAlerts(true); the check below also drops hidden
        // items when the search changed.
        this.refreshSearchViews();

        if (!this.search.isSameAs(original)) {
            this.resultFilter = null;
            updateAlerts(true);
        }
    }

    /**
     * The picker receives the whole search and answers with EXTRA_CABIN_CLASS.
     */
    public void onClickCabinClass(View v) {
        final Intent intent = new Intent(this, ClassSelectorActivity.class);
        intent.putExtra("EXTRA_SEARCH_OBJECT", this.search);
        this.startActivityForResult(intent, CABIN_CLASS_PICKER_FINISHED);
    }

    @Override
    public void onLocationChanged(Location location) {
        String tag = logTag;
        new StringBuilder("Updated location: ").append(location);
        if (search.getOrigin() == null) {
            Place currentLocation = Place.fromLocation(location.getLatitude(), location.getLongitude());
            if (currentLocation != null) {
                search.setOrigin(currentLocation);
                refreshSearchViews();
            }
        }
        LocationUpdates.removeUpdates(getApplicationContext(), this);
    }

    /**
     * Provider changes need no handling, because only a single fix is used.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
