/*
 * Runs the flight search form for the home screen. It keeps one mutable Search in currentSearch,
 * which the anonymous SearchProvider from onCreate hands to the form view. The search is rebuilt
 * from saved state, the launch intent, the recent-search store, the persisted store or defaults.
 * Click handlers open picker screens. onActivityResult writes their answers into the search, and
 * refreshSearchForm pushes it back into the views. onCreate builds the form view, text binder and
 * controller before super.onCreate, because onPrepareViews and setupViews use them. A search runs
 * from the Search button or, once the search service connects in onServiceReady, from an external
 * search; startSearch validates it and opens a results screen chosen by its search type.
 */
package net.brasaro.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.android.dateFormatter.DateFormatType;
import com.solvito.android.ui.AlertDialogs;
import com.solvito.util.FlexibleDate;
import com.solvito.util.LogTags;
import com.solvito.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.brasaro.android.AppServices;
import net.brasaro.android.LastLocationProvider;
import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.R;
import net.brasaro.android.BrasaroApplication;
import net.brasaro.android.SocialSync;
import net.brasaro.android.WebLinks;
import net.brasaro.android.activity.calendar.CalendarDatePickerActivity;
import net.brasaro.android.ads.AdContainer;
import net.brasaro.android.ads.AdManager;
import net.brasaro.android.ads.AdManager2;
import net.brasaro.android.ads.FixedSizeAdHost;
import net.brasaro.android.ads.AdViewStubInflater;
import net.brasaro.android.ads.VendorType;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.Search.CabinClass;
import net.brasaro.android.api.remoteconfig.DateStringConverter;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.service.SearchServiceBinder;
import net.brasaro.android.service.SearchServiceConnection;
import net.brasaro.android.ui.DrawerControllerFactory;
import net.brasaro.android.ui.PassengersSummary;
import net.brasaro.android.ui.dialog.ActionDialogProvider;
import net.brasaro.android.ui.dialog.NewFeatureDialogLauncher;
import net.brasaro.android.utility.ActivityNavigatorImpl;
import net.brasaro.android.utility.BundleCopier;
import net.brasaro.android.api.SocialBrasaroApi;
import net.brasaro.social.SocialServiceRegistry;

import unnamed.ActivityEventListener;
import unnamed.ActivityViewHolder;
import unnamed.AnalyticsEventBridge;
import unnamed.AnalyticsFactory;
import unnamed.AnalyticsTracker2;
import unnamed.BookingControllerFactory;
import unnamed.ChainedStepRunner;
import unnamed.ActionGate;
import unnamed.DatabaseManager;
import unnamed.DensityUtils;
import unnamed.DeviceInfoImpl;
import unnamed.Environment2;
import unnamed.ExtraBundle;
import unnamed.FeatureExpiryChecker;
import unnamed.FeedbackPrompter;
import unnamed.IntentStore;
import unnamed.LocationUpdates;
import unnamed.MarketplaceInfo;
import unnamed.MigrationDialogLauncher;
import unnamed.MigrationLoader;
import unnamed.MigrationLoaderImpl;
import unnamed.MigrationResultSink;
import unnamed.NavigationTracker;
import unnamed.NewFeatureDialogController;
import unnamed.AnalyticsDispatcher;
import unnamed.PlaceTextUpdater;
import unnamed.PromotionStep;
import unnamed.RecentSearchStore2;
import unnamed.ResourceContext;
import unnamed.ResourceStrings;
import unnamed.RunOnceGuards;
import unnamed.SearchComponentBuilder;
import unnamed.SearchEvents;
import unnamed.SearchForm;
import unnamed.SearchFormController;
import unnamed.SearchFormLogic;
import unnamed.SearchFormPresenter;
import unnamed.SearchFormView;
import unnamed.SearchLayoutProvider;
import unnamed.SearchProvider;
import unnamed.SearchScreenExperiment;
import unnamed.SearchChangedEvent;
import unnamed.SearchScreenListeners;
import unnamed.SearchStartedEvent;
import unnamed.SearchTracker;
import unnamed.SettingsMenuItem;
import unnamed.ShowDialogTrigger;
import unnamed.Step;
import unnamed.TabEvent;
import unnamed.TextBinder;
import unnamed.TextBinderFactory;
import unnamed.UiStyleApplier;

/**
 * Core search activity
 */
public class RealSearchActivity extends BrasaroFragmentActivity implements LocationListener, CompoundButton.OnCheckedChangeListener, EventReceiver, SearchServiceConnection.Listener, SearchFormView {

    private static String logTag = LogTags.create("FlightApp", RealSearchActivity.class);

    /**
     * Passed to ad requests, trackers, pickers and menus so their events are attributed to the
     * home context.
     */
    private static final UserContext userContext = UserContext.Home;

    /**
     * Managed-dialog ids given to showDialog and switched on in both onCreateDialog overloads and
     * onPrepareDialog, so each value must differ from the others.
     */
    private static final int DIALOG_MISSING_DESTINATION = 3123;
    private static final int DIALOG_SAME_SEARCH_ERROR = 3124;
    private static final int DIALOG_FEEDBACK = 3125;
    private static final int DIALOG_NO_SPACE = 3126;
    private static final int DIALOG_NEW_FEATURE = 3129;
    private static final int DIALOG_UNKNOWN_DEEPLINK_SEARCH = 3130;

    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, so each must
     * be unique among these constants.
     */
    private static final int REQUEST_DESTINATION_SELECTION_FROM = 1;
    private static final int REQUEST_DESTINATION_SELECTION_TO = 2;
    private static final int REQUEST_DEPART_DATE = 3;
    private static final int REQUEST_RETURN_DATE = 4;
    private static final int PASSENGER_PICKER_REQUEST_CODE = 5;
    private static final int REQUEST_NEW_SEARCH = 8;
    private static final int REQUEST_CABIN_CLASS_SELECTION = 9;
    private static final int REQUEST_RESULTS_AND_RETURN_TO_HOME = 10;

    /**
     * SUGGEST_FROM and SUGGEST_TO go into EXTRA_DESTINATION_SEARCH_TYPE, while DEPART and IN go
     * into EXTRA_DATE_PICKER_LEG. The two pairs reuse 0 and 1 but travel in different extras, so
     * they do not clash.
     */
    private static final int SUGGEST_FROM = 0;
    private static final int SUGGEST_TO = 1;
    private static final int DEPART = 0;
    private static final int IN = 1;

    /**
     * Keys for the instance-state bundle, written in onSaveInstanceState and read back in
     * onPrepareViews.
     */
    private static final String STATE_REFRESH_ADVERT = "STATE_REFRESH_ADVERT";
    private static final String STATE_SEARCH = "STATE_SEARCH";
    /**
     * Intent extra keys shared with the picker, results and recent-search screens; the strings
     * must match what those screens read and write.
     */
    private static final String EXTRA_SEARCH_PARAMETERS = "EXTRA_SEARCH_PARAMETERS";
    private static final String EXTRA_FROM_RECENT_FAVOURITE = "EXTRA_FROM_RECENT_FAVOURITE";
    private static final String EXTRA_SEARCH_FROM_EXTERNAL_SOURCE = "EXTRA_SEARCH_FROM_EXTERNAL_SOURCE";
    private static final String EXTRA_SEARCH_HAS_ERRORS = "EXTRA_SEARCH_HAS_ERRORS";
    private static final String EXTRA_SEARCH_IS_HOME_DEEPLINK = "EXTRA_SEARCH_IS_HOME_DEEPLINK";
    private static final String EXTRA_RESET_STACK = "EXTRA_RESET_STACK";
    private static final String EXTRA_DESTINATION_SEARCH_TYPE = "EXTRA_DESTINATION_SEARCH_TYPE";
    private static final String EXTRA_USER_CONTEXT = "EXTRA_USER_CONTEXT";
    private static final String EXTRA_DATE_PICKER_LEG = "EXTRA_DATE_PICKER_LEG";
    private static final String EXTRA_INITIAL_DATE = "EXTRA_INITIAL_DATE";
    private static final String EXTRA_REFERENCE_DATE = "EXTRA_REFERENCE_DATE";
    private static final String PASSENGER_PICKER_PASSENGER_ARRAY_EXTRA = "PASSENGER_PICKER_PASSENGER_ARRAY_EXTRA";
    private static final String EXTRA_SEARCH_OBJECT = "EXTRA_SEARCH_OBJECT";
    private static final String EXTRA_SEARCH_EXECUTION_METADATA = "EXTRA_SEARCH_EXECUTION_METADATA";
    private static final String EXTRA_TIMELINE_SEARCH_NON_FLEXIBLE_DATES = "EXTRA_TIMELINE_SEARCH_NON_FLEXIBLE_DATES";
    private static final String MULTI_WINDOW_DEEPLINK_EXITS_APP_ON_BACK = "MULTI_WINDOW_DEEPLINK_EXITS_APP_ON_BACK";
    private static final String EXTRA_CHOSEN_DATE = "EXTRA_CHOSEN_DATE";
    private static final String EXTRA_CHOSEN_PASSENGERS = "EXTRA_CHOSEN_PASSENGERS";
    private static final String EXTRA_PLACE_ID = "EXTRA_PLACE_ID";
    private static final String EXTRA_COUNTRY_ID = "EXTRA_COUNTRY_ID";
    private static final String EXTRA_ANYWHERE = "EXTRA_ANYWHERE";
    private static final String EXTRA_EVERYWHERE = "EXTRA_EVERYWHERE";
    private static final String EXTRA_CABIN_CLASS = "EXTRA_CABIN_CLASS";

    /**
     * Id of a cell to highlight once the window regains focus; -1 means nothing pending.
     * selectDateLeg sets it and onWindowFocusChanged consumes it.
     */
    private int pendingFocusViewId = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so the delayed highlight runs on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Locale at construction time. onResume compares it with the current locale and restarts the
     * screen when they differ.
     */
    private Locale locale = LocalizedStrings.getLocale();

    /**
     * Search edited by every handler here. onPrepareViews leaves it non-null by falling back to
     * Search.createDefault(). The form view reads it through the SearchProvider on each call, so
     * reassigning the field is seen without rebinding.
     */
    protected Search currentSearch = null;

    /**
     * Set only by the OK button of the no-space dialog; onDestroy then ends the process.
     */
    private boolean exitAppOnDestroy = false;

    /**
     * Search handed in through EXTRA_SEARCH_FROM_EXTERNAL_SOURCE on a fresh start. While it is
     * set, onStart copies it into currentSearch. onServiceReady runs it at most once and then
     * clears it.
     */
    private Search externalSearch = null;
    /**
     * When true, setupViews highlights every form cell and onServiceReady leaves the external
     * search on the form instead of running it.
     */
    private boolean searchHasErrors = false;
    /**
     * True when the launch intent came from a recent or favourite entry; it triggers the same
     * highlighting once and is then reset.
     */
    private boolean fromRecentFavourite = false;
    /**
     * Marks an external search that should only fill the form; onServiceReady does not start it.
     */
    private boolean homeDeeplink = false;

    /**
     * Null until onServiceReady supplies it. While it is null, startSearch still validates and
     * tracks but opens no results screen.
     */
    protected SearchEngine searchEngine;
    /**
     * Store that loads the last search, persists it in onPause and saves each started search.
     */
    SocialSync searchStore;

    PassengersSummary passengersSummary;

    ScrollView scrollView;
    View destinationsCells;
    View datesCells;
    View passengersCells;
    View toAirportCell;
    View fromAirportCell;

    protected net.brasaro.android.SettingsStore userSettings = net.brasaro.android.SettingsStore.getRefreshedInstance();

    /**
     * Set when a change also switched the cabin class. refreshSearchForm shows a toast once for it
     * and clears it.
     */
    private boolean cabinClassChanged = false;
    /**
     * Set when a results screen is opened, so the next onResume reloads the adverts once. It
     * survives re-creation through STATE_REFRESH_ADVERT.
     */
    private boolean refreshAdvert = false;

    /**
     * Current ad host, replaced on each loadAds call after its old contents are removed.
     */
    private AdContainer adListener;

    private ViewGroup adContainer;
    private ViewGroup returnDateCell;

    /**
     * Built by BookingControllerFactory with this activity as its SearchFormView. It is told about
     * view readiness, refreshes and started searches, and it picks the date-picker class.
     */
    private SearchFormLogic formController;
    /**
     * Either SearchFormPresenter or SearchFormController, chosen in onCreate; it owns
     * highlighting, the return toggle and the place labels' layout.
     */
    private SearchForm formView;
    private PlaceTextUpdater airportFields;
    private AnalyticsEventBridge analyticsTracker;
    private TextBinder textBinder;
    private TextView returnDateText;
    private TextView departDateText;
    private TextView cabinClassText;
    private View swapButton;
    private View swapButtonContainer;
    private CheckBox directFlightsCheckBox;
    private SwitchCompat directFlightsSwitch;

    private SearchServiceConnection serviceConnector;
    /**
     * Run-once guard from RunOnceGuards tied to the lifecycle dispatcher; every handler that
     * starts another screen checks canProceed first.
     */
    private ActionGate clickGate;

    @Override
    protected final void onPrepareViews(Bundle savedInstanceState) {
        // The search is chosen in priority order. Saved state wins. Otherwise the launch intent's
        // search is used, stamped with the current window id. Otherwise come the recent store's
        // last search, the persisted store, and finally Search.createDefault().
        super.onPrepareViews(savedInstanceState);

        if (savedInstanceState != null) {
            refreshAdvert = savedInstanceState.getBoolean(STATE_REFRESH_ADVERT, false);
            currentSearch = (Search) savedInstanceState.getSerializable(STATE_SEARCH);
        } else {
            Intent startIntent = getIntent();

            currentSearch = (Search) startIntent.getSerializableExtra(EXTRA_SEARCH_PARAMETERS);
            RecentSearchStore2 recentSearchStore = RecentSearchStore2.getInstance();
            if (currentSearch != null) {
                fromRecentFavourite = startIntent.getBooleanExtra(EXTRA_FROM_RECENT_FAVOURITE, false);
                // Writing false back into the launch intent stops a later re-creation from the
                // same intent highlighting the form again.
                startIntent.putExtra(EXTRA_FROM_RECENT_FAVOURITE, false);

                currentSearch.setWindowId(recentSearchStore.getCurrentWindowId());
            } else {
                currentSearch = recentSearchStore.getLastSearch();
            }
        }

        // Check to see database is available. If not disable the
        // app and alert the user.
        if (!DatabaseManager.getInstance().getDatabase().isAvailable()) {
            // The dialog is not cancelable; its only button finishes the screen and ends the
            // process, so the screen is unusable without database space.
            showDialog(DIALOG_NO_SPACE);
        }

        searchStore = AppServices.getSocialSync();

        // Reached when neither saved state, the intent nor the recent store yielded a search.
        if (currentSearch == null) {
            currentSearch = searchStore.loadSearch();
        }

        if (currentSearch == null) {
            currentSearch = Search.createDefault();
        }

        // Set the default place if it is not currently set and the database is available.
        setDefaultOrigin();

        final Bundle b = getIntent().getExtras();
        // External-search extras are read only on a fresh start. After re-creation externalSearch
        // stays null, so a restored screen never reruns the external search.
        if (savedInstanceState == null && b != null) {
            externalSearch = (Search) b.getSerializable(EXTRA_SEARCH_FROM_EXTERNAL_SOURCE);
            searchHasErrors = b.getBoolean(EXTRA_SEARCH_HAS_ERRORS, false);
            homeDeeplink = b.getBoolean(EXTRA_SEARCH_IS_HOME_DEEPLINK, false);
            // Clear out value
            getIntent().putExtra(EXTRA_SEARCH_FROM_EXTERNAL_SOURCE, (Serializable) null);
        }

        // Bound in onStart and unbound in onStop; it calls onServiceReady once the search engine
        // is available.
        serviceConnector = new SearchServiceConnection(this);
    }

    /**
     * Fills a missing origin from the last known location's place, and only when the database is
     * available. It runs in onPrepareViews and on every onResume, so an origin the user cleared is
     * refilled on return.
     */
    private void setDefaultOrigin() {
        if (currentSearch.getOrigin() == null && DatabaseManager.getInstance().getDatabase().isAvailable()) {
            currentSearch.setOrigin(new LastLocationProvider(getApplicationContext()).getLastKnownPlace());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The 200 ms delay lets the views repaint after focus returns before highlighting.
        // Resetting to -1 inside the runnable makes each pending highlight fire once. For example,
        // selectDateLeg stores the return-date cell id, and the next focus gain highlights it 200
        // ms later.
        if (hasFocus && pendingFocusViewId != -1) {

            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    formView.highlightViewById(pendingFocusViewId);
                    pendingFocusViewId = -1;
                }
            }, 200);
        }

    }

    @Override
    protected final boolean showHomeButton() {
        // The search form is the home screen, so there is no up button and the title is empty.
        return false;
    }

    @Override
    protected final String getTitleText() {
        return "";
    }

    @Override
    public void onBackPressed() {
        // Tracked before super, which may finish the activity.
        NavigationTracker.trackBackPressed(UserContext.Home);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key is tracked on release, and default handling still runs for every key.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            NavigationTracker.trackMenuPressed(UserContext.Home);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected final void setupViews() {
        // View lookups must happen before formView.bindViews and formController.onViewsReady,
        // which rely on the layout being in place.
        super.setupViews();

        passengersSummary = (PassengersSummary) this.findViewById(R.id.search_passengers_summary);
        swapButton = this.findViewById(R.id.search_button_swap);
        swapButtonContainer = this.findViewById(R.id.search_form_button_swap_container);
        scrollView = (ScrollView) this.findViewById(R.id.search_scroll_view);
        destinationsCells = this.findViewById(R.id.search_destinations_cells);
        datesCells = this.findViewById(R.id.search_dates_cells);
        returnDateCell = (ViewGroup) this.findViewById(R.id.search_return_date_cell);
        passengersCells = this.findViewById(R.id.search_passengers_cells);
        fromAirportCell = this.findViewById(R.id.search_from_airport_cell);
        toAirportCell = this.findViewById(R.id.search_to_airport_cell);
        formView.bindViews();
        textBinder.bindTextResource((TextView) findViewById(R.id.search_direct_flights_only_label),
                R.string.search_form_direct_flights_only);

        final View directFlightsOnly = this.findViewById(R.id.search_direct_flights_only);
        // The layout provides either a CheckBox or a SwitchCompat under one id, so exactly one of
        // the two fields is set. Any other view type makes the cast throw ClassCastException.
        if (directFlightsOnly instanceof CheckBox) {
            directFlightsCheckBox = (CheckBox) directFlightsOnly;
        } else {
            directFlightsSwitch = (SwitchCompat) directFlightsOnly;
        }

        cabinClassText = (TextView) this.findViewById(R.id.search_cabin_class_choice);

        // The ad container must exist before loadAds, because the new FixedSizeAdHost wraps it.
        adContainer = AdViewStubInflater.inflate(this);
        loadAds();

        // Errors in an incoming search, or a search opened from a recent or favourite entry,
        // highlight every editable cell so the user reviews them.
        if (searchHasErrors || fromRecentFavourite) {
            View cabinClassCell = findViewById(R.id.search_cabin_class_cell);
            View passengersCell = findViewById(R.id.search_passengers_cell);
            View departDateCell = findViewById(R.id.search_depart_date_cell);
            View returnDateCell = findViewById(R.id.search_return_date_cell);
            View directFlightsCell = findViewById(R.id.search_direct_flights_only_layout);

            formView.highlightViews(fromAirportCell, toAirportCell, departDateCell, returnDateCell,
                    cabinClassCell, passengersCell, directFlightsCell);

            fromRecentFavourite = false;
        }

        // Get the text view for the return date
        returnDateText = (TextView) findViewById(R.id.search_return_date);

        // Get the text view for the depart date
        departDateText = (TextView) findViewById(R.id.search_depart_date);

        // Called last so the controller sees every view field already assigned.
        formController.onViewsReady();

    }

    /**
     * Ads are not loaded on large screens. Any previous host is cleared before a new one is
     * made, so only one is active.
     */
    private void loadAds() {
        if (!DensityUtils.isLargeScreen(this)) {
            if (adListener != null) {
                adListener.removeAll();
            }
            adListener = new FixedSizeAdHost(adContainer);
            AdContainer container = adListener;
            // All four vendors are registered on the same host in this order, and load() starts
            // the request tied to this activity's lifecycle dispatcher and the current search.
            AdManager2.getInstance().request(getLifecycleDispatcher(), this, currentSearch, userContext)
                    .withVendor(VendorType.Fallback, container)
                    .withVendor(VendorType.DFP, container)
                    .withVendor(VendorType.InnerActive, container)
                    .withVendor(VendorType.Canoe, container)
                    .load();
        }
    }

    /**
     * @param id The dialog ID
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Delegates with an empty bundle so both overloads share a single switch.
        return onCreateDialog(id, new Bundle());
    }

    /**
     * Create a {@link android.app.Dialog} with the passed in id.
     *
     * @param id    The dialog ID
     * @param state The associated state
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle state) {

        // An id not handled below leaves this null, and null is returned.
        AlertDialog dialog = null;

        switch (id) {
            case DIALOG_FEEDBACK:
                // The feedback dialog's buttons get their yes and no labels in onPrepareDialog
                // rather than here.
                dialog = AlertDialogs.create(this, false);

                dialog.setTitle(R.string.info_feedback_title);
                dialog.setMessage(getString(R.string.info_feedback_description_android));
                break;
            case DIALOG_MISSING_DESTINATION:
                dialog = (new AlertDialog.Builder(this))
                        .setTitle(R.string.searchscreen_search_missingdestination_title)
                        .setMessage(R.string.searchscreen_search_missingdestination_message)
                        .setPositiveButton(R.string.journey_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                break;
            case DIALOG_NO_SPACE:
                // Not cancelable, so OK is the only exit. It sets exitAppOnDestroy before
                // finishing, which makes onDestroy end the process.
                dialog = (new AlertDialog.Builder(this))
                        .setTitle(R.string.database_nospace_title)
                        .setMessage(R.string.database_nospace_message)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                exitAppOnDestroy = true;
                                RealSearchActivity.this.finish();
                            }
                        }).setCancelable(false)
                        .create();
                break;
            case DIALOG_SAME_SEARCH_ERROR:
                dialog = (new AlertDialog.Builder(this))
                        .setTitle(R.string.searchscreen_search_error_title)
                        .setMessage(R.string.searchscreen_search_error_samecity)
                        .setPositiveButton(R.string.journey_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                break;

            case DIALOG_NEW_FEATURE:
                // A click anywhere on the inflated view dismisses the dialog. The URL text is made
                // bold and clickable, and its own listener opens the widget page.
                View newFeatureView = View.inflate(this, R.layout.widget_newfeature_dialog, null);
                final View.OnClickListener clickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissDialog(DIALOG_NEW_FEATURE);
                    }
                };
                newFeatureView.setOnClickListener(clickListener);
                TextView urlTextView = (TextView) newFeatureView.findViewById(R.id.widget_new_feature_url);
                String url = urlTextView.getText().toString();
                SpannableString content = new SpannableString(url);
                content.setSpan(new StyleSpan(Typeface.BOLD), 0, url.length(), 0);
                // Left empty; the text view's own listener handles the click.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View v) {

                    }
                };
                content.setSpan(clickableSpan, 0, url.length(), 0);
                urlTextView.setText(content, TextView.BufferType.SPANNABLE);
                urlTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_VIEW);
                        // The page link is built for the user's home country and language.
                        String link = WebLinks.forLocale(LocalizedStrings.getHomeCountry(), LocalizedStrings.getLanguage()).getWidgetPageUrl();
                        shareIntent.setData(Uri.parse(link));
                        startActivity(shareIntent);
                        dismissDialog(DIALOG_NEW_FEATURE);
                    }
                });
                // The positive button reuses the view click listener, so it dismisses the dialog
                // the same way.
                dialog = new AlertDialog.Builder(this).setView(newFeatureView)
                        .setPositiveButton(R.string.journey_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The listener ignores its view argument, so passing null is
                                // enough.
                                clickListener.onClick(null);
                            }
                        }).create();
                break;
            case DIALOG_UNKNOWN_DEEPLINK_SEARCH:
                // Shown by startSearch when it is handed a null search.
                dialog = (new AlertDialog.Builder(this))
                        .setTitle("Search Error") //TODO: Localise
                        .setMessage("Unable to determine the search parameters from the link.") //TODO: Localise
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                break;
        }
        return dialog;
    }

    /**
     * @param id     The dialog ID
     * @param dialog The dialog
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // Runs each time the feedback dialog is shown, relabelling the positive and neutral
        // buttons.
        switch (id) {
            case DIALOG_FEEDBACK:
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setText(getString(R.string.searchresults_yes));
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setText(getString(R.string.searchresults_no));
                break;
            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save whether the advert needs refreshing
        outState.putBoolean(STATE_REFRESH_ADVERT, refreshAdvert);

        outState.putSerializable(STATE_SEARCH, currentSearch);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // The listener is detached so that restoring the checkbox's saved state in super does not
        // fire onCheckedChanged, which would track and rewrite the search. The box is then set
        // from currentSearch and the listener reattached.
        if (directFlightsCheckBox != null) {
            directFlightsCheckBox.setOnCheckedChangeListener(null);
        }

        super.onRestoreInstanceState(savedInstanceState);

        if (directFlightsCheckBox != null) {
            directFlightsCheckBox.setChecked(currentSearch.isDirectOnly());
            directFlightsCheckBox.setOnCheckedChangeListener(this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {

        // Subscribed in onResume and unsubscribed in onPause.
        analyticsTracker = new AnalyticsEventBridge(EventBus.getInstance(), new AnalyticsTracker2());

        // The layout id comes from SearchLayoutProvider. Registering the holder with the lifecycle
        // dispatcher ties it to this activity's lifecycle.
        ActivityViewHolder viewHolder = new ActivityViewHolder(this,
                new SearchLayoutProvider(Environment2.current()).getLayoutId());
        getLifecycleDispatcher().add(viewHolder);

        Intent i = getIntent();

        // A reset-stack launch restarts as SearchActivity with the same extras and this activity
        // finishes. The flag is cleared in the copy so the new instance does not redirect again.
        if (i.getBooleanExtra(EXTRA_RESET_STACK, false)) {
            Intent f = new Intent(this, SearchActivity.class);
            new BundleCopier().copyExtras(i.getExtras(), f);
            f.putExtra(EXTRA_RESET_STACK, false);
            startActivity(f);
            finish();
        }
        showDialog2(new ActionDialogProvider(new ActivityNavigatorImpl(this)));

        airportFields = new PlaceTextUpdater(viewHolder);

        this.textBinder = new TextBinderFactory(Environment2.current(), new ResourceStrings(getResources()))
                .createTextBinder();

        // Reads the field on each call, so the form always sees the latest currentSearch.
        SearchProvider searchProvider = new SearchProvider() {
            @Override
            public final Search getSearch() {
                return currentSearch;
            }
        };

        // The experiment flag picks between the two form implementations; both take the same
        // collaborators.
        formView = SearchScreenExperiment.isNewSearchScreen(Environment2.current())
                ? new SearchFormPresenter(viewHolder, searchProvider, airportFields, new UiStyleApplier(), new ResourceContext(this))
                : new SearchFormController(viewHolder, searchProvider, airportFields, new UiStyleApplier(), new ResourceContext(this));

        getLifecycleDispatcher().add(new NewFeatureDialogController(this, new NewFeatureDialogLauncher(this),
                DeviceInfoImpl.getInstance(), net.brasaro.android.SettingsStore.getRefreshedInstance()));

        // On each tracking start a page view for "/" is sent. For campaigns, a non-empty campaign
        // extra takes precedence over the referrer extra; when both are empty or extras are
        // missing, nothing happens.
        getLifecycleDispatcher().add(new ActivityEventListener(this) {

            @Override
            public final void onStartTracking() {
                super.onStartTracking();
                AnalyticsDispatcher.getInstance().sendPageView("/");
            }

            @Override
            public final void trackCampaign(ExtraBundle extraBundle, IntentStore intentStore) {
                com.google.android.gms.analytics.d tracker = BrasaroApplication.getAnalyticsTracker();
                Bundle extras = RealSearchActivity.this.getIntent().getExtras();
                if (extras != null) {
                    String campaign = extras.getString("EXTRA_CAMPAIGN_PARAMETER");
                    String referrer = extras.getString("EXTRA_REFERRER_PARAMETER");
                    if (!StringUtils.isEmpty(campaign)) {
                        tracker.a(new com.google.android.gms.analytics.b.d().a(campaign).a());
                    } else if (!StringUtils.isEmpty(referrer)) {
                        tracker.a(new com.google.android.gms.analytics.b.d().a(referrer).a());
                    }
                }
            }
        });

        // Menus, intent routing, settings and the drawer are all lifecycle-dispatcher members, so
        // they follow this activity's lifecycle.
        getLifecycleDispatcher().add(MultiWindowMenuFactory.createMenu(this, RecentSearchStore2.getInstance(),
                new AnalyticsFactory().createMultiWindowTracker(), userContext));

        getLifecycleDispatcher().add(new IntentRouter(this, RecentSearchStore2.getInstance()));

        getLifecycleDispatcher().add(new SettingsMenuItem(this));
        getLifecycleDispatcher().add(DrawerControllerFactory.createDrawerController(this, getSupportActionBar(), R.string.menu_search));

        // Every click handler that opens another screen goes through canProceed on this guard. Swap
        // and the return toggle stay on this screen and are not guarded.
        clickGate = RunOnceGuards.createRunOnce(getLifecycleDispatcher());

        // The controller is created and initialised before super.onCreate, because setupViews
        // calls formController.onViewsReady.
        formController = BookingControllerFactory.create(SearchComponentBuilder.getInstance().build(this), this);
        formController.initialise();

        // Called last so every collaborator created above exists before the base class runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {

        // Listeners come off before super.onStart. Any state change made before onResume, which
        // sets the widgets from currentSearch and reattaches this listener, therefore cannot alter
        // the search.
        if (directFlightsCheckBox != null) {
            directFlightsCheckBox.setOnCheckedChangeListener(null);
        }

        if (directFlightsSwitch != null) {
            directFlightsSwitch.setOnCheckedChangeListener(null);
        }

        super.onStart();

        // Bind to the search service.
        serviceConnector.bind(this);

        ShowDialogTrigger showDialogTrigger = new ShowDialogTrigger(this, DIALOG_FEEDBACK);
        MarketplaceInfo marketplaceInfo = ApplicationServices.getMarketplaceInfo();
        FeedbackPrompter feedbackChecker = new FeedbackPrompter(showDialogTrigger, marketplaceInfo,
                new FeedbackHistory(this));
        // Checks, from marketplace info and stored feedback history, whether to show
        // DIALOG_FEEDBACK through the trigger.
        feedbackChecker.check();

        // Reset the current search, or create a new one
        if (hasExternalSearch()) {
            currentSearch = externalSearch;
        } else {

            Search search = searchStore.loadSearch();

            if (currentSearch == null && search != null) {
                currentSearch = search.copy();
            } else if (currentSearch == null) {
                currentSearch = Search.createDefault();
            } else {
                currentSearch.refreshDates();
            }
        }

    }

    @Override
    protected void onResume() {
        // Registers for Return or One Way tab changes handled in onEvent; onPause unregisters.
        EventBus.getInstance().register(this, TabEvent.class);

        analyticsTracker.subscribe();

        super.onResume();

        // Each return to the form marks the search as not yet executed.
        currentSearch.setExecuted(false);

        setDefaultOrigin();

        // Fills the views from currentSearch. Android delivers onActivityResult before onResume,
        // so picker results are drawn here.
        refreshSearchForm();

        // Request location updates if the database is available.
        if (DatabaseManager.getInstance().getDatabase().isAvailable()) {
            // Zero interval and distance ask for the first fix as soon as possible;
            // onLocationChanged removes the updates after one reading. With no usable provider,
            // nothing is requested.
            final String provider = LocationUpdates.getBestProvider(getApplicationContext());
            if (!StringUtils.isEmpty(provider)) {
                LocationUpdates.requestUpdates(getApplicationContext(), provider, 0L, 0.0F, this);
            }
        }

        // Locale has changed, restart the activity
        if (!locale.equals(LocalizedStrings.getLocale())) {
            // A changed locale restarts the screen with its own intent. Transitions are suppressed
            // on both sides of finish so the swap is not animated, and the stored locale is
            // updated.
            Intent i = getIntent();
            overridePendingTransition(0, 0);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(i);
            this.locale = LocalizedStrings.getLocale();
        }

        // Need to check whether an advert needs refreshing
        if (refreshAdvert) {
            loadAds();
            refreshAdvert = false;
        }

        RecentSearchStore2 recentSearchStore = RecentSearchStore2.getInstance();
        // An expired search gets the current window id from the recent store.
        if (userSettings.isCurrentSearchExpired()) {
            currentSearch.setWindowId(recentSearchStore.getCurrentWindowId());
        }

        if (directFlightsCheckBox != null) {
            // The checked state is set before the listener is attached, so this programmatic
            // update does not fire onCheckedChanged.
            directFlightsCheckBox.setChecked(currentSearch.isDirectOnly());
            directFlightsCheckBox.setOnCheckedChangeListener(this);
        }

        if (directFlightsSwitch != null) {
            directFlightsSwitch.setChecked(currentSearch.isDirectOnly());
            directFlightsSwitch.setOnCheckedChangeListener(this);
        }

        Intent intent = getIntent();
        // The launch intent is recorded in the recent store with a copy of the search as it is
        // now. FLAG_ACTIVITY_CLEAR_TOP makes a relaunch from the store bring this screen to the
        // top.
        intent.putExtra(EXTRA_SEARCH_PARAMETERS, currentSearch.copy());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        recentSearchStore.push(intent);
        recentSearchStore.update(intent);

        formView.onHide();

    }

    /**
     * Updates the current search with the latest state of the <CODE>isChecked</CODE> flag
     * on the direct-flights-only option.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Guarded because a restored checkbox can report a change before a search exists. A change
        // writes the flag, tracks it and redraws the form.
        if (currentSearch != null) {
            currentSearch.setDirectOnly(isChecked);
            SearchTracker.trackDirectOnly(isChecked, userContext);
            refreshSearchForm();
        }
    }

    @Override
    public void onPause() {

        // Undoes onResume's registrations in roughly reverse order, and stores the search both in
        // the object store and in the recent-store entry for this intent.
        analyticsTracker.unsubscribe();

        // Stop listening for location changes
        LocationUpdates.removeUpdates(getApplicationContext(), this);

        // Persist the current search to the object store
        searchStore.persist();

        // Persist any changes to the most recent search
        RecentSearchStore2.getInstance().update(getIntent().putExtra(EXTRA_SEARCH_PARAMETERS, currentSearch.copy()));

        //unregister as a tab(Return/One Way) change listener
        EventBus.getInstance().unregister(this);

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbound after super.onStop, pairing the bind in onStart.
        serviceConnector.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Kill the process when the app was closed from the no-space dialog.
        if (exitAppOnDestroy) {
            System.exit(0);
        }
    }

    public void onClickFromAirport(View activeView) {
        // The picker's answer arrives in onActivityResult under
        // REQUEST_DESTINATION_SELECTION_FROM.
        if (clickGate.canProceed()) {
            Intent intent = new Intent(this, DestinationSearchActivity.class);
            intent.putExtra(EXTRA_DESTINATION_SEARCH_TYPE, SUGGEST_FROM);
            intent.putExtra(EXTRA_USER_CONTEXT, userContext);
            startActivityForResult(intent, REQUEST_DESTINATION_SELECTION_FROM);
        }
    }

    public void onClickToAirport(View activeView) {
        // Same picker as for the origin, but SUGGEST_TO routes its answer into the destination.
        if (clickGate.canProceed()) {
            Intent intent = new Intent(this, DestinationSearchActivity.class);
            intent.putExtra(EXTRA_DESTINATION_SEARCH_TYPE, SUGGEST_TO);
            intent.putExtra(EXTRA_USER_CONTEXT, userContext);
            startActivityForResult(intent, REQUEST_DESTINATION_SELECTION_TO);
        }
    }

    public void onClickSwapDestinations(View activeView) {
        // The form swaps the place labels from the places as they are, so it runs before the
        // search itself is swapped; refreshSearchForm() is not needed here.
        formView.swapAirports();
        currentSearch.swapPlaces();
        // Swapping stays on this screen, so it is tracked but not guarded by clickGate.
        SearchTracker.trackSwapDestinations(userContext);
    }

    public void onClickDepartDate(View activeView) {
        // The return date is sent as the reference date only for return trips; one-way searches
        // give the picker no reference.
        if (clickGate.canProceed()) {
            Intent intent = new Intent(this, getDatePickerClass());
            intent.putExtra(EXTRA_DATE_PICKER_LEG, DEPART);
            intent.putExtra(EXTRA_USER_CONTEXT, userContext);
            intent.putExtra(EXTRA_INITIAL_DATE, currentSearch.getDepartDate());
            if (currentSearch.isReturn()) {
                intent.putExtra(EXTRA_REFERENCE_DATE, currentSearch.getReturnDate());
            }
            startActivityForResult(intent, REQUEST_DEPART_DATE);
        }
    }

    public void onClickReturnDate(View activeView) {
        // The depart date is always sent as the reference, so the picker can relate the return
        // date to it.
        if (clickGate.canProceed()) {
            Intent intent = new Intent(this, getDatePickerClass());
            intent.putExtra(EXTRA_DATE_PICKER_LEG, IN);
            intent.putExtra(EXTRA_USER_CONTEXT, userContext);
            intent.putExtra(EXTRA_INITIAL_DATE, currentSearch.getReturnDate());
            intent.putExtra(EXTRA_REFERENCE_DATE, currentSearch.getDepartDate());
            startActivityForResult(intent, REQUEST_RETURN_DATE);
        }
    }

    public void onClickPassengers(View activeView) {
        if (clickGate.canProceed()) {
            Intent intent = new Intent(this, PassengerPickerActivity.class);
            // The order is adults, children, infants; the picker's answer is read back in that
            // same order from a three-element array.
            int[] counts = new int[]{
                    currentSearch.getPassengers().getAdults(), currentSearch.getPassengers().getChildren(), currentSearch.getPassengers().getInfants()
            };
            intent.putExtra(PASSENGER_PICKER_PASSENGER_ARRAY_EXTRA, counts);
            intent.putExtra(EXTRA_USER_CONTEXT, userContext);
            startActivityForResult(intent, PASSENGER_PICKER_REQUEST_CODE);
        }
    }

    public void onClickReturnToggle(View activeView) {
        // The form updates the toggle first, so isReturnToggleOn reads the new state below.
        formView.onReturnToggleClicked(activeView);

        // Flag the cabin class as changed if toggling the return leg altered it.
        CabinClass old = currentSearch.getCabinClass();
        currentSearch.setReturn(isReturnToggleOn());
        CabinClass newClass = currentSearch.getCabinClass();
        // Any class change counts here, unlike updateAutoCabinClass, which flags only a switch to
        // Economy.
        if (old != newClass) {
            cabinClassChanged = true;
        }

        SearchTracker.trackReturnToggle(isReturnToggleOn(), userContext);
        refreshSearchForm();
    }

    public void onClickCabinClass(View view) {
        if (clickGate.canProceed()) {
            Intent intent = new Intent(this, ClassSelectorActivity.class);
            // The whole search goes to the class selector, which answers with EXTRA_CABIN_CLASS.
            intent.putExtra(EXTRA_SEARCH_OBJECT, currentSearch);
            startActivityForResult(intent, REQUEST_CABIN_CLASS_SELECTION);
        }
    }

    public void onClickSearch(View v) {
        if (clickGate.canProceed()) {
            startSearch(currentSearch);
        }
    }

    @SuppressWarnings("unchecked")
    private void startSearch(Search searchParams) {
        if (searchParams == null) {
            showDialog(DIALOG_UNKNOWN_DEEPLINK_SEARCH);
        } else {
            formController.onSearchStarted(searchParams);
            Search search = searchParams.copy();

            // Check for a valid search
            if (search.getOrigin() != null && search.getDestination() != null) {
                // For example, two airports of one city fail here and show
                // DIALOG_SAME_SEARCH_ERROR; no search is executed.
                if (search.getOrigin().isSameCity(search.getDestination())) {
                    // From and To are the same
                    showDialog(DIALOG_SAME_SEARCH_ERROR);
                } else {
                    // Good to search.
                    Map<String, String> properties = new HashMap<String, String>();
                    properties.put("From", search.getOrigin().getCode());
                    properties.put("To", search.getDestination().getCode());

                    AnalyticsTracker.trackEvent("Search", properties);
                    SearchEvents.searchStarted(search);

                    // Starting a search clears the expired-search marker that onResume checks.
                    userSettings.clearCurrentSearchExpired(false);

                    if (searchEngine != null) {
                        // Nothing past validation runs while the engine is null, because no screen
                        // is opened.
                        SearchEngine.SearchExecutionMetaData executionMetaData = searchEngine.execute(search, null);

                        switch (search.getSearchType()) {
                            // When the launch intent holds a non-flexible search, it replaces
                            // currentSearch and is written into both the launch and calendar
                            // intents. Otherwise the calendar gets the validated copy.
                            case BrowseCalendar: {
                                Intent intent = new Intent(this, CalendarBrowseActivity.class);
                                intent.putExtra(EXTRA_SEARCH_EXECUTION_METADATA, executionMetaData);

                                Intent calIntent = this.getIntent();
                                if (calIntent != null) {
                                    Serializable nonflexibleSearch = calIntent.getSerializableExtra(EXTRA_TIMELINE_SEARCH_NON_FLEXIBLE_DATES);
                                    if (nonflexibleSearch != null) {
                                        currentSearch = (Search) nonflexibleSearch;
                                        calIntent.putExtra(EXTRA_SEARCH_PARAMETERS, currentSearch);
                                        intent.putExtra(EXTRA_SEARCH_PARAMETERS, currentSearch);
                                    } else {
                                        intent.putExtra(EXTRA_SEARCH_PARAMETERS, search);
                                    }
                                }

                                startSearchAndSaveForm(search, intent);
                                return;
                            }
                            // Every browse type goes to the destination-browse screen with the
                            // copy and the execution metadata.
                            case BrowseDestinationCountry:
                            case BrowseDestinationAirport:
                            case BrowseOriginAirport: {
                                Intent intent = new Intent(this, DestinationBrowseActivity.class);

                                intent.putExtra(EXTRA_SEARCH_PARAMETERS, search);
                                intent.putExtra(EXTRA_SEARCH_EXECUTION_METADATA, executionMetaData);

                                startSearchAndSaveForm(search, intent);
                                return;
                            }
                            // Any other search type opens itinerary results.
                            default: {
                                Intent intent = new Intent(this, ItineraryResultsActivity.class);
                                intent.putExtra(EXTRA_SEARCH_PARAMETERS, search);
                                intent.putExtra(EXTRA_SEARCH_EXECUTION_METADATA, executionMetaData);

                                startSearchAndSaveForm(search, intent);
                                return;
                            }
                        }
                    }
                }
            } else {
                // Missing a from or to
                showDialog(DIALOG_MISSING_DESTINATION);

                // Default to "everywhere" if nothing else specified
                if (search.getDestination() == null) {
                    currentSearch.setDestination(Place.everywhere());

                    refreshSearchForm();
                }
            }
        }
    }

    /**
     * Posts the started event, marks adverts for reload on return and pushes the results intent
     * into the recent store. The screen is started for result so its return reaches
     * REQUEST_RESULTS_AND_RETURN_TO_HOME, and the search is saved last.
     */
    private void startSearchAndSaveForm(Search search, Intent intent) {
        AppServices.getEventCenter().post(new SearchStartedEvent(search), SearchStartedEvent.class);
        refreshAdvert = true;
        RecentSearchStore2.getInstance().push(intent);

        startActivityForResult(intent, REQUEST_RESULTS_AND_RETURN_TO_HOME);
        searchStore.saveSearch(search);
    }

    @Override
    public void finish() {

        // Clears the exit-on-back flag in the launch intent, records that in the recent store and
        // pops this screen's entry before finishing. Every path that finishes this activity goes
        // through here.
        Intent intent = getIntent();
        intent.putExtra(MULTI_WINDOW_DEEPLINK_EXITS_APP_ON_BACK, false);
        RecentSearchStore2.getInstance().update(intent);
        RecentSearchStore2.getInstance().pop();

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Captured before any change, so each branch can detect a cabin class switched as a side
        // effect.
        CabinClass oldClass = currentSearch.getCabinClass();

        switch (requestCode) {
            case (REQUEST_DEPART_DATE):
                if (resultCode == RESULT_OK) {
                    FlexibleDate depart = (FlexibleDate) data.getSerializableExtra(EXTRA_CHOSEN_DATE);

                    // Fired only for the anytime and month windows.
                    trackDateChosen(depart, "DepartDateAny", "DepartDateMonth");

                    currentSearch.setDepartDate(depart);

                    // False means the depart date drives the fix: when the dates become invalid,
                    // the return date is set to the depart date.
                    selectDateLeg(false);

                    updateAutoCabinClass(oldClass, currentSearch.getCabinClass());
                }
                break;
            case (REQUEST_RETURN_DATE):
                if (resultCode == RESULT_OK) {
                    FlexibleDate outbound = (FlexibleDate) data.getSerializableExtra(EXTRA_CHOSEN_DATE);

                    trackDateChosen(outbound, "ReturnDateAny", "ReturnDateMonth");

                    currentSearch.setReturnDate(outbound);

                    // True means the chosen return date drives the fix. For example, if
                    // hasValidDates() is false after a return of day 5 against a depart of day 10,
                    // the depart date becomes day 5 and that cell is highlighted.
                    selectDateLeg(true);

                    updateAutoCabinClass(oldClass, currentSearch.getCabinClass());
                }
                break;
            case (PASSENGER_PICKER_REQUEST_CODE):
                if (resultCode == RESULT_OK) {
                    int[] passengers = data.getIntArrayExtra(EXTRA_CHOSEN_PASSENGERS);
                    if (passengers != null) {
                        // A null array, or one with fewer than three counts, leaves the passengers
                        // unchanged.
                        if (passengers.length >= 3) {
                            Passengers p = new Passengers(passengers[0], passengers[1], passengers[2]);
                            currentSearch.setPassengers(p);
                        }
                    }
                }
                break;
            case (REQUEST_DESTINATION_SELECTION_FROM):
                if (resultCode == RESULT_OK) {
                    // Exactly one kind of answer is read, in the order place id, country id,
                    // continent, everywhere. A missing id reads as -1 and is ignored, so the
                    // origin keeps its old value.
                    Bundle extras = data.getExtras();

                    if (extras.containsKey(EXTRA_PLACE_ID)) {
                        long placeId = data.getLongExtra(EXTRA_PLACE_ID, -1L);
                        if (placeId > -1) {
                            currentSearch.setOrigin(Place.fromId(placeId));
                        }
                    } else if (extras.containsKey(EXTRA_COUNTRY_ID)) {
                        long countryId = data.getLongExtra(EXTRA_COUNTRY_ID, -1L);
                        if (countryId > -1) {
                            AnalyticsTracker.trackAction("FronCountry");
                            // Country ids resolve through Place.fromId as well.
                            currentSearch.setOrigin(Place.fromId(countryId));
                        }
                    } else if (extras.containsKey(EXTRA_ANYWHERE)) {
                        long continentId = data.getLongExtra(EXTRA_ANYWHERE, -1L);
                        if (continentId > -1) {
                            currentSearch.setOrigin(Place.anywhere(continentId));
                        }
                    } else if (extras.containsKey(EXTRA_EVERYWHERE)) {
                        currentSearch.setOrigin(Place.everywhere());
                    }

                    updateAutoCabinClass(oldClass, currentSearch.getCabinClass());
                }
                break;
            case (REQUEST_DESTINATION_SELECTION_TO):
                // Mirrors the origin branch above but writes the destination, with its own
                // tracking names.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();

                    if (extras.containsKey(EXTRA_PLACE_ID)) {
                        long placeId = data.getLongExtra(EXTRA_PLACE_ID, -1L);
                        if (placeId > -1) {
                            currentSearch.setDestination(Place.fromId(placeId));
                        }
                    } else if (extras.containsKey(EXTRA_COUNTRY_ID)) {
                        long countryId = data.getLongExtra(EXTRA_COUNTRY_ID, -1L);
                        if (countryId > -1) {
                            AnalyticsTracker.trackAction("ToCountry");
                            currentSearch.setDestination(Place.fromId(countryId));
                        }
                    } else if (extras.containsKey(EXTRA_ANYWHERE)) {
                        long continentId = data.getLongExtra(EXTRA_ANYWHERE, -1L);
                        if (continentId > -1) {
                            currentSearch.setDestination(Place.anywhere(continentId));
                        }
                    } else if (extras.containsKey(EXTRA_EVERYWHERE)) {
                        AnalyticsTracker.trackAction("ToEverywhere");
                        currentSearch.setDestination(Place.everywhere());
                    }

                    updateAutoCabinClass(oldClass, currentSearch.getCabinClass());
                }
                break;
            case (REQUEST_CABIN_CLASS_SELECTION):
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras();
                    if (b != null) {
                        // Tracked only when the chosen class differs from the one before. A result
                        // with no extras returns at once, so the renew step at the end is skipped.
                        CabinClass cabinClass = (CabinClass) b.get(EXTRA_CABIN_CLASS);
                        if (cabinClass != oldClass) {
                            SearchTracker.trackCabinClass(cabinClass, userContext);
                        }
                        currentSearch.setCabinClass(cabinClass);
                    } else {
                        return;
                    }
                }
                break;
            case (REQUEST_RESULTS_AND_RETURN_TO_HOME):
                // Reached whatever the result code. If the launch intent asks that back from
                // results exit the app, this screen finishes too.
                Intent activityResultIntent = getIntent();
                if (activityResultIntent != null) {
                    Bundle extras = activityResultIntent.getExtras();
                    if (extras != null) {
                        boolean exitsApp = extras.getBoolean(MULTI_WINDOW_DEEPLINK_EXITS_APP_ON_BACK, false);
                        if (exitsApp) {
                            this.finish();
                        }
                    }
                }
                break;

            case (REQUEST_NEW_SEARCH):
                // Tests the low bit of the result code: RESULT_OK is -1, so -1 & 1 = 1 passes,
                // while RESULT_CANCELED, 0, does not.
                if ((resultCode & 1) != 0) {
                    // The default search replaces the form and is written into the launch intent,
                    // so a re-creation starts from it too.
                    currentSearch = Search.createDefault();
                    currentSearch = currentSearch.copy();

                    this.getIntent().putExtra(EXTRA_SEARCH_PARAMETERS, currentSearch);

                    refreshSearchForm();

                    // Move to the top of the scroll view.
                    if (scrollView.getScrollY() > 0) {
                        scrollView.smoothScrollTo(0, 0);
                    }

                    // Highlight all the relevant components.
                    formView.highlightViewById(R.id.search_destinations_cells);
                    formView.highlightViewById(R.id.search_dates_cells);
                    formView.highlightViewById(R.id.search_passengers_cells);
                }

                break;
        }

        // On success, set a new search based on the current search.
        if (resultCode == RESULT_OK) {
            currentSearch = currentSearch.renew();
        }
    }

    private void updateAutoCabinClass(CabinClass oldClass, CabinClass newClass) {
        // Only a change into Economy flags it. For example, Business to Economy sets the flag,
        // while Economy to Business does not.
        if (newClass != oldClass && newClass == CabinClass.Economy) {
            cabinClassChanged = true;
        }
    }

    private void trackDateChosen(final FlexibleDate depart,
                                 final String anyDayEventName,
                                 final String monthEventName) {
        // Called for both legs despite the parameter name. Windows other than anytime and month
        // send nothing.
        if (depart.getWindow() == FlexibleDate.FlexibleWindow.WindowAnytime) {
            AnalyticsTracker.trackAction(anyDayEventName);
        }

        if (depart.getWindow() == FlexibleDate.FlexibleWindow.WindowMonth) {
            AnalyticsTracker.trackAction(monthEventName);
        }
    }

    private void refreshSearchForm() {
        // Dates are corrected first so the form never shows a return before the depart date.
        // Labels, form state, controller and cabin text are then redrawn from currentSearch.
        selectDateLeg(false);
        airportFields.onPlaceSelected(R.id.search_from_airport, currentSearch.getOrigin());
        airportFields.onPlaceSelected(R.id.search_to_airport, currentSearch.getDestination());
        formView.applySearch(currentSearch);
        formController.refresh();
        textBinder.bindTextResource(cabinClassText, currentSearch.getCabinClass().getLabelResId());

        // Tell the user the cabin class was changed automatically
        if (cabinClassChanged) {
            // The toast shows once per change, because the flag is cleared right after; the
            // passengers cells are highlighted and a SearchChangedEvent is posted.
            Toast.makeText(this, getString(R.string.activity_searchscreen_cabinclass_auto_update), Toast.LENGTH_LONG).show();
            formView.highlightViewById(R.id.search_passengers_cells);
            EventBus.getInstance().post(new SearchChangedEvent(), SearchChangedEvent.class);
            cabinClassChanged = false;
        }

        if (directFlightsCheckBox != null) {
            directFlightsCheckBox.setChecked(currentSearch.isDirectOnly());
        }

        if (directFlightsSwitch != null) {
            directFlightsSwitch.setChecked(currentSearch.isDirectOnly());
        }

        // The label's enabled state follows the direct-only flag, so it reads as active only when
        // that option is on.
        findViewById(R.id.search_direct_flights_only_label).setEnabled(currentSearch.isDirectOnly());
        passengersSummary.setPassengers(currentSearch.getPassengers());
    }

    /**
     * Used when returning from the datepicker or toggling the return state to handle error cases around invalid return date.
     */
    private void selectDateLeg(boolean depart) {

        // Does nothing while hasValidDates() is true. Otherwise one date is copied onto the other,
        // and a cell highlight is queued for the next focus gain.
        if (!currentSearch.hasValidDates()) {
            if (depart) {
                // Set the depart date to the chosen return date
                currentSearch.setDepartDate(currentSearch.getReturnDate());

                // Dates have now updated so focus the depart date cell once the views are repainted
                pendingFocusViewId = R.id.search_depart_date_cell;
            } else {
                // Set the return based on the depart date.
                currentSearch.setReturnDate(currentSearch.getDepartDate());

                // The return cell is highlighted only for return trips.
                if (currentSearch.isReturn()) {
                    pendingFocusViewId = R.id.search_return_date_cell;
                }
            }
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        // Set the origin from the location if it is not currently set.
        if (currentSearch.getOrigin() == null) {
            // A fix with no nearby place leaves the origin empty, but updates still stop below, so
            // only one reading is used.
            Place place = Place.nearest(location.getLatitude(), location.getLongitude());
            if (place != null) {
                currentSearch.setOrigin(place);
                refreshSearchForm();
            }
        }

        // Now we have a reading stop the location updates
        LocationUpdates.removeUpdates(getApplicationContext(), this);
    }

    /**
     * Provider changes are ignored; updates are re-requested on the next onResume.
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

    @Override
    public final void onServiceReady(SearchServiceBinder serviceBinder) {
        // The engine is set before any external search runs, so startSearch can execute it.
        searchEngine = serviceBinder.getSearchEngine();

        boolean allowBackgroundAdCheck = true;

        if (hasExternalSearch()) {
            // The external search runs only when it has no errors and is not a home deeplink. The
            // three fields are cleared either way, so a later reconnection does not repeat it.
            if (!searchHasErrors && !homeDeeplink) {
                startSearch(externalSearch);
                allowBackgroundAdCheck = false;
            }
            searchHasErrors = false;
            homeDeeplink = false;
            externalSearch = null;
        }

        DeviceInfoImpl deviceInfo = DeviceInfoImpl.getInstance();
        ActivityNavigatorImpl navigator = new ActivityNavigatorImpl(this);
        net.brasaro.android.SettingsStore settingsStore = net.brasaro.android.SettingsStore.getRefreshedInstance();
        SocialBrasaroApi socialService = SocialServiceRegistry.getInstance().getAccountManager();
        MigrationDialogLauncher migrationDialogLauncher = new MigrationDialogLauncher(this);

        // When a search was started automatically, or the screen is finishing, the background
        // steps are skipped. Otherwise the migration step and then the promotion step run in list
        // order through ChainedStepRunner.
        if (allowBackgroundAdCheck && !isFinishing()) {
            List<Step> steps = new ArrayList<Step>();

            FeatureExpiryChecker featureExpiryChecker = new FeatureExpiryChecker(net.brasaro.android.SettingsStore.getRefreshedInstance(), new DateStringConverter());
            MigrationLoader migrationLoader = new MigrationLoader(Environment2.current(), AdManager.getInstance().getAdProvider(), featureExpiryChecker);
            MigrationResultSink migrationResultSink = new MigrationResultSink(featureExpiryChecker, migrationDialogLauncher);
            steps.add(new MigrationLoaderImpl(migrationLoader, migrationResultSink));

            steps.add(new PromotionStep(deviceInfo, navigator, settingsStore, socialService, ApplicationServices.getInstance()));
            new ChainedStepRunner(steps).run();
        }
    }

    private boolean hasExternalSearch() {
        return externalSearch != null;
    }

    public void onClickDirectFlightsOnlyLayout(View clickedView) {
        // Tapping the row toggles whichever widget the layout has. The toggle fires
        // onCheckedChanged, which updates the search.
        if (directFlightsCheckBox != null) {
            directFlightsCheckBox.toggle();
        }

        if (directFlightsSwitch != null) {
            directFlightsSwitch.toggle();
        }
    }

    private Class getDatePickerClass() {
        // Delegates to formController. getCalendarPickerClass and getSpinnerPickerClass below are
        // the two picker screens this view exposes.
        return formController.getDatePickerClass();
    }

    @Override
    public final void registerEventListeners() {
        // Adds SearchScreenListeners to the lifecycle dispatcher.
        getLifecycleDispatcher().add(new SearchScreenListeners(this));
    }

    @Override
    public final boolean isTrackingEnabled() {
        return userSettings.isTrackingEnabled();
    }

    @Override
    public final Class getCalendarPickerClass() {
        return CalendarDatePickerActivity.class;
    }

    @Override
    public final Class getSpinnerPickerClass() {
        return SpinnerDatePickerActivity.class;
    }

    @Override
    public final void showDepartDate() {
        // Shows the raw date text; the any-day variants below format with the anyday string and a
        // weekday-day-month-year pattern.
        textBinder.bindText(departDateText, currentSearch.getDepartDate().toString());
    }

    @Override
    public final void showReturnDate() {
        textBinder.bindText(returnDateText, currentSearch.getReturnDate().toString());
    }

    @Override
    public final void showDepartAnyDay() {
        textBinder.bindText(departDateText,
                currentSearch.getDepartDate().format(this, R.string.searchscreen_date_anyday,
                        DateFormatType.DateFormatTypeEEEddMMMyyyy));
    }

    @Override
    public final void showReturnAnyDay() {
        textBinder.bindText(returnDateText,
                currentSearch.getReturnDate().format(this, R.string.searchscreen_date_anyday,
                        DateFormatType.DateFormatTypeEEEddMMMyyyy));
    }

    @Override
    public final boolean isReturnToggleOn() {
        // Reads the form's toggle, which onClickReturnToggle updates before reading it here.
        return formView.isReturnChecked();
    }

    @Override
    public final void enableReturnDate() {
        returnDateCell.setEnabled(true);
    }

    @Override
    public final void disableReturnDate() {
        returnDateCell.setEnabled(false);
    }

    @Override
    public final void resetSearchForm() {
        formView.clearReturnDate();
    }

    @Override
    public final void makeReturnDateFocusable() {
        returnDateCell.setFocusable(true);
    }

    @Override
    public final void makeReturnDateUnfocusable() {
        returnDateCell.setFocusable(false);
    }

    @Override
    public final void enableSwapButton() {
        swapButton.setEnabled(true);
        // The container is optional in the layout, so it is null-checked while the button itself
        // is not.
        if (swapButtonContainer != null) {
            swapButtonContainer.setEnabled(true);
        }
    }

    @Override
    public final void disableSwapButton() {
        swapButton.setEnabled(false);
        if (swapButtonContainer != null) {
            swapButtonContainer.setEnabled(false);
        }
    }

    @Override
    public final void makeSwapFocusable() {
        swapButton.setFocusable(true);
    }

    @Override
    public final void makeSwapUnfocusable() {
        swapButton.setFocusable(false);
    }

    @Override
    public final boolean isDestinationEverywhere() {
        // A missing destination counts as not everywhere.
        Place place = currentSearch.getDestination();
        // node type 17 is Everywhere
        return place != null && place.nodeType == 17;
    }

    @Override
    public final void inflateQrCode() {
        ViewStub qrCodeStub = (ViewStub) findViewById(R.id.home_qr_code_container);
        // A missing stub leaves the screen unchanged.
        if (qrCodeStub != null) {
            qrCodeStub.inflate();
        }
    }

    @Override
    public final void focusFromAirport() {
        if (fromAirportCell != null) {
            fromAirportCell.requestFocus();
        }
    }

    @Override
    public final void onEvent(Object eventData, Class eventClass) {
        //dissecting the event and see what to do with it
        if (eventClass == TabEvent.class) {
            // A tab named "RETURN" makes the search a return trip, and any other name makes it
            // one-way. A switch into Economy is flagged before the form is redrawn.
            TabEvent event = (TabEvent) eventData;

            CabinClass old = currentSearch.getCabinClass();

            currentSearch.setReturn("RETURN".equals(event.tabName));

            updateAutoCabinClass(old, currentSearch.getCabinClass());

            refreshSearchForm();
        }
    }

}
