/*
 * Presents the app's settings screen, where the user picks currency, home country, language,
 * distance unit and date-picker style, toggles whether filters are remembered, and clears search
 * history. Setup runs in two passes: setupAdapters builds sorted, display-ready lists for each
 * choice, and bindSettingRows fills each row with the current value and a click listener that
 * opens a managed dialog by id. Each selection handler in onCreateDialog writes the new value,
 * reports it to analytics and calls reloadSettings, which saves the filter checkbox and reruns
 * both passes on the UI thread. Language changes other than two special codes run in an AsyncTask
 * whose pending state lives in static fields, so an interrupted change is restarted from onResume.
 */
package net.brasaro.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.solvito.util.LogTags;
import com.solvito.util.Numbers;

import net.brasaro.android.AppServices;
import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.R;
import net.brasaro.android.RecentPlaces;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.BrasaroApplication;
import net.brasaro.android.SocialSync;
import net.brasaro.android.SocialSyncCallback;
import net.brasaro.android.ads.AdManager;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.LanguageAvailability;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.remoteconfig.ConfigListener;
import net.brasaro.android.service.BrasaroService;
import net.brasaro.android.ui.DrawerControllerFactory;
import net.brasaro.android.ui.SettingsRowView;
import net.brasaro.android.ui.dialog.LanguageUpdatingDialogs;
import net.brasaro.android.utility.CountryNames;
import net.brasaro.social.SocialServiceRegistry;

import unnamed.AccessibilityChecker;
import unnamed.ActivityEventListener;
import unnamed.ActivityLifecycleBase;
import unnamed.ActivityViewHolder;
import unnamed.Analytics;
import unnamed.AnalyticsHelper;
import unnamed.BookingControllerFactory;
import unnamed.SettingsDatePicker;
import unnamed.SettingsDatePickerAdapter;
import unnamed.Environment2;
import unnamed.LocaleLoader;
import unnamed.ModalExitTransition;
import unnamed.NameLookup;
import unnamed.NavigationTracker;
import unnamed.AnalyticsDispatcher;
import unnamed.RecentSearchStore2;
import unnamed.SearchComponentBuilder;
import unnamed.SettingsCallbacks;
import unnamed.SettingsSyncer;
import unnamed.SettingsTracker;
import unnamed.StorageConfig;
import unnamed.StorageInfo;

/**
 * Besides its own lifecycle, the activity implements SettingsCallbacks and hands itself to the
 * settings syncer, exposing the clear-history view, sign-in state, tab count and date-picker row
 * through the callback methods near the end.
 */
public class SettingsActivity extends BrasaroFragmentActivity implements SettingsCallbacks
{
    /**
     * Labels passed to SettingsTracker to say which setting was completed or cancelled; the two
     * DatePicker values are chosen by the index picked in the date-picker dialog.
     */
    public enum SettingType
    {
        Currency,
        BillingCountry,
        Language,
        DistanceUnit,
        DatePicker_Calendar,
        History,
        DatePicker_Spinner,
    }

    private static final String logger = LogTags.create("skyscanner", SettingsActivity.class);

    /**
     * Bundle key under which languageChanged survives recreation; onSaveInstanceState writes it
     * and onPrepareViews reads it back, defaulting to false.
     */
    static final String STATE_LANGUAGE_CHANGED = "STATE_LANGUAGE_CHANGED";
    /**
     * Set once a background language switch succeeds; when true, leaving via back asks
     * BrasaroService to refresh all app widgets.
     */
    private boolean languageChanged;

    /**
     * Distinct ids handed to showDialog and removeDialog; onCreateDialog and onPrepareDialog
     * switch on them, so each must stay unique within this activity.
     */
    static final int DIALOG_COUNTRY = 6983;
    static final int DIALOG_LANGUAGE = 6984;
    static final int DIALOG_CURRENCY = 6985;
    static final int DIALOG_DISTANCEUNIT = 6986;
    static final int DIALOG_DATACOMMWARN = 6987;
    static final int DIALOG_CLEAR_HISTORY = 6988;
    static final int DIALOG_CLOSETABS = 6989;
    static final int DIALOG_DATEPICKER = 6990;

    /**
     * Dialogs discarded after a country or language change, so that the next showDialog rebuilds
     * them through onCreateDialog instead of reusing the instance the Activity keeps from an
     * earlier show.
     */
    public static final int[] dialogIds = new int[] { DIALOG_DISTANCEUNIT, DIALOG_DATEPICKER, DIALOG_DATACOMMWARN, DIALOG_CLEAR_HISTORY, DIALOG_CLOSETABS };

    /**
     * Static so that a language change begun in one instance of the activity is still known after
     * it is recreated; onPreExecute sets the flag, and onResume restarts the change while it is
     * set, using pendingLanguage as the target.
     */
    private static boolean languageChangePending = false;
    private static String pendingLanguage;

    /**
     * The one running language-change task; onPause cancels it, and startLanguageChange cancels
     * any previous one before starting anew.
     */
    private AsyncTask<String, Void, Boolean> languageChangeTask;

    /**
     * Lifecycle entries replaced on every bindSettingRows; kept in fields so the previous ones can
     * be removed from the dispatcher before new ones are added.
     */
    private ActivityLifecycleBase actionBarHelper;

    /**
     * Bit flags returned to the caller through setResult; clearing history ORs in 1, leaving any
     * other bits untouched.
     */
    private int resultCode = 0;

    /**
     * Per-code name lookups for the current locale; setupAdapters clears both so names are looked
     * up again after a language reload.
     */
    private Map<String, String> displayNameCache;
    private Map<String, String> currencyNameCache;

    private ActivityLifecycleBase settingsPageTracker;
    private TextView clearHistoryView;
    private SettingsRowView currencyRow;
    private SettingsRowView countryRow;
    private SettingsRowView languageRow;
    private SettingsRowView distanceUnitRow;
    private SettingsRowView datePickerRow;

    /**
     * Replaced with a refreshed instance on each reloadSettings so reads see the values just
     * written.
     */
    private SettingsStore settingsManager;
    private ArrayAdapter<String> languageAdapter;
    private ArrayAdapter<String> currencyAdapter;
    private ArrayAdapter<String> distanceUnitAdapter;
    private List<String> languageCodes;
    private ArrayAdapter<CountryEntry> countryAdapter;
    private List<CountryEntry> countryEntries;
    private List<String> currencyCodes;
    private ArrayAdapter<String> datePickerAdapter;
    private SocialSync socialSync;
    private RecentPlaces recentPlaces;
    private CheckBox persistFiltersCheckBox;
    private TextView filtersLabel;

    private boolean backPressedFromActionBar = false;

    private AnalyticsHelper configRefresher;

    /**
     * Given each single-choice builder in onCreateDialog through configure, and updated in
     * setupViews before the rows are bound.
     */
    private SettingsDatePicker dialogDismisser;

    private SettingsSyncer settingsSyncer;

    /**
     * Caches start empty and the code lists start null; getCurrencyCodes fills its list lazily on
     * first use.
     */
    public SettingsActivity()
    {
        displayNameCache = new HashMap<String, String>();
        currencyNameCache = new HashMap<String, String>();
        languageCodes = null;
        currencyCodes = null;
    }

    /**
     * Action run for the home/up press, which only records that press against the Settings
     * context.
     */
    @Override
    protected final Runnable getBackPressAction()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                NavigationTracker.trackHomePressed(UserContext.Settings);
            }
        };
    }

    /**
     * Registers the modal exit transition, back-press handler and the view holder for the drawer
     * layout with the lifecycle dispatcher. dialogDismisser and settingsSyncer are created before
     * super.onCreate; setupViews and bindSettingRows dereference both, so they must exist before
     * those run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getLifecycleDispatcher().addEntry(new ModalExitTransition(this));

        getLifecycleDispatcher().addEntry(new BackPressHandler(this));

        ActivityViewHolder viewHolder = new ActivityViewHolder(this, R.layout.activity_settings_drawer);
        getLifecycleDispatcher().addEntry(viewHolder);

        dialogDismisser = new SettingsDatePickerAdapter(this);

        settingsSyncer = BookingControllerFactory.createSettingsSyncer(SettingsStore.getRefreshedInstance(), this);

        super.onCreate(savedInstanceState);
    }

    /**
     * Saves languageChanged so a rotation or process restore still triggers the widget refresh on
     * back.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        bundle.putBoolean(STATE_LANGUAGE_CHANGED, languageChanged);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Restores languageChanged, fetches fresh collaborators and builds the adapters before the
     * views are bound.
     */
    @Override
    protected final void onPrepareViews(Bundle savedInstanceState) {
        super.onPrepareViews(savedInstanceState);

        if (savedInstanceState != null) {
            languageChanged = savedInstanceState.getBoolean(STATE_LANGUAGE_CHANGED, false);
        }

        this.settingsManager = SettingsStore.getRefreshedInstance();
        this.socialSync = AppServices.getSocialSync();
        this.recentPlaces = new RecentPlaces(this);

        configRefresher = AnalyticsHelper.getInstance();

        setupAdapters();
    }

    /**
     * Rebuilds every list the choice dialogs show. It is rerun by reloadSettings, so the code
     * lists are nulled and the name caches cleared first; otherwise lists and names fetched under
     * the old language or country would be reused.
     */
    private void setupAdapters()
    {
        languageCodes = null;
        currencyCodes = null;

        displayNameCache.clear();
        currencyNameCache.clear();

        // Countries are wrapped with their localized names and then sorted through
        // CountryEntry.compareTo, so the order follows the locale's collator rather than the
        // codes.
        List<CountryEntry> countries = new ArrayList<CountryEntry>();
        for (String country : LocalizedStrings.getCountryCodes()) {
            countries.add(createCountryEntry(country));
        }
        Collections.sort(countries);
        countryEntries = countries;

        // The override reads from countryEntries directly, which is the same sorted list given to
        // the adapter.
        this.countryAdapter = new ArrayAdapter<CountryEntry>(this, R.layout.simple_list_item_single_choice_autoresize, countryEntries) {
            @Override
            public CountryEntry getItem(int position) {
                return countryEntries.get(position);
            }
        };

        LocaleLoader localeLoader = new LocaleLoader();
        List<String> locales = new ArrayList<String>(LocalizedStrings.getLanguageCodes());
        // In the Chinese build, when all three codes are offered, the choice
        // is reduced to just these three. Otherwise the full list is used.
        List<String> popularOnly = Arrays.asList(new String[] { "en", "zh-hans", "zh-hant" });
        boolean popularOnlyEnabled = ApplicationServices.getBuildFlags().isChineseBuild();
        if (popularOnlyEnabled && locales.containsAll(popularOnly)) {
            locales = popularOnly;
        }
        // Language codes sort by the code string itself, not by display name; for the reduced list
        // the order is en, zh-hans, zh-hant.
        Collections.sort(locales);
        languageCodes = locales;

        // Each row shows the native name followed by the code; for "de", getLanguageDisplayName
        // falls through to Locale.getDisplayLanguage in German and the row reads "Deutsch (de)".
        languageAdapter = new ArrayAdapter<String>(SettingsActivity.this, R.layout.simple_list_item_single_choice_autoresize, languageCodes) {

            @Override
            public String getItem(int position) {
                String code = languageCodes.get(position);
                String displayName1 = getLanguageDisplayName(code, new Locale(code));
                return String.format("%s (%s)", displayName1, code);
            }
        };

        // Each currency row joins getLanguageName and getCurrencyDisplayName for the code in the
        // form "first (second)"; the list comes from getCurrencyCodes, which is sorted by the
        // getLanguageName result.
        this.currencyAdapter = new ArrayAdapter<String>(SettingsActivity.this, R.layout.simple_list_item_single_choice_autoresize, getCurrencyCodes()) {

            @Override
            public String getItem(int position) {
                String code = getCurrencyCodes().get(position);
                String languageName = getLanguageName(code);
                String displayName = getCurrencyDisplayName(code);
                return String.format("%s (%s)",languageName, displayName);
            }
            };

        // The stored distance unit and date-picker values are used as positions in these name
        // lists, both for the checked item in the dialogs and to look up the old and new names.
        this.distanceUnitAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice_autoresize, settingsManager.getDistanceUnitNames());
        this.datePickerAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice_autoresize, settingsManager.getDatePickerNames());
    }

    /**
     * Finds the views that bindSettingRows fills and lets dialogDismisser update before the rows
     * are bound.
     */
    @Override
    protected final void setupViews() {
        super.setupViews();

        this.clearHistoryView = (TextView) findViewById(R.id.settings_clear_history);
        this.filtersLabel = (TextView) findViewById(R.id.settings_row_label);
        this.persistFiltersCheckBox = (CheckBox) findViewById(R.id.settings_activity_persist_filters_checkbox);

        this.currencyRow = (SettingsRowView) findViewById(R.id.settings_item_currency);
        this.countryRow = (SettingsRowView) findViewById(R.id.settings_item_country);
        this.languageRow = (SettingsRowView) findViewById(R.id.settings_item_language);
        this.distanceUnitRow = (SettingsRowView) findViewById(R.id.settings_item_distance_unit);
        this.datePickerRow = (SettingsRowView) findViewById(R.id.settings_item_date_picker);

        dialogDismisser.update();

        bindSettingRows();
    }

    /**
     * Runs on first setup and again on every reloadSettings. Each run replaces the drawer
     * controller and the page-view tracker, refills the rows from the current settings, and
     * records the checkbox baseline used by saveRememberFiltersSetting.
     */
    private void bindSettingRows()
    {
        //Update the action bar
        getSupportActionBar().setTitle(getString(R.string.settings_title));
        // The previous entries are removed, and the old drawer controller destroyed, before new
        // ones are added; without this each reload would leave another controller and another
        // page-view sender registered.
        getLifecycleDispatcher().removeEntry(actionBarHelper);
        getLifecycleDispatcher().removeEntry(settingsPageTracker);

        if (actionBarHelper != null) {
            actionBarHelper.onDestroy();
        }

        actionBarHelper = DrawerControllerFactory.createDrawerController(this, getSupportActionBar(), R.string.menu_settings);

        actionBarHelper.setUp();
        // Called by hand, passing no saved state, because on a reload the activity's own
        // onPostCreate has already run.
        actionBarHelper.onPostCreate(null);

        // Sends a "/settings/" page view each time the activity resumes, after the base listener's
        // own handling.
        settingsPageTracker = new ActivityEventListener(this) {
            @Override
            public void onActivityResumed() {
                super.onActivityResumed();

                AnalyticsDispatcher.getInstance().sendPageView("/settings/");
            }
        };

        getLifecycleDispatcher().addEntry(actionBarHelper);
        getLifecycleDispatcher().addEntry(settingsPageTracker);

         /* Clear History */
        clearHistoryView.setText(getString(R.string.allhistory_clear));
        filtersLabel.setText(getString(R.string.settings_label_remembermyfilters));

        syncSettings();

        // The checkbox state is set before this bind's listener is attached; each later change
        // calls syncFilters, while the stored value is written only by saveRememberFiltersSetting.
        persistFiltersCheckBox.setChecked(settingsManager.getPersistFilters());
        persistFiltersCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                settingsSyncer.syncFilters();
            }
        });
        // Baseline for saveRememberFiltersSetting; a change is saved only when the box differs
        // from this value.
        rememberFiltersInitial = persistFiltersCheckBox.isChecked();

        String selectedCurrency = LocalizedStrings.getSelectedCurrency();
        // The value text has the same form as the currency adapter rows, with the first part
        // wrapped in <t> tags.
        currencyRow.bind(getResources().getString(R.string.settings_title_currency), String.format("<t>%s</t> (%s)", getLanguageName(selectedCurrency), getCurrencyDisplayName(selectedCurrency)),
                createRowClickListener("SettingsCurrencyView", DIALOG_CURRENCY));

        String homeCountry = LocalizedStrings.getHomeCountry();
        // Shows the stored home country by the same localized name the country dialog lists.
        countryRow.bind(getResources().getString(R.string.settings_title_homecountry), createCountryEntry(homeCountry).displayName,
                createRowClickListener("SettingsBillingCountryView", DIALOG_COUNTRY));

        String language = LocalizedStrings.getSelectedLanguage();
        languageRow.bind(getResources().getString(R.string.settings_title_language), String.format("<t>%s</t> (%s)", getLanguageDisplayName(language, new Locale(language)), language),
                createRowClickListener("SettingsLanguageView", DIALOG_LANGUAGE));

        distanceUnitRow.bind(getResources().getString(R.string.settings_title_locationservices), settingsManager.getDistanceUnitName(settingsManager.getDistanceUnit()),
                createRowClickListener(null, DIALOG_DISTANCEUNIT));

        datePickerRow.bind(getResources().getString(R.string.settings_datepicker_style), settingsManager.getDatePickerName(settingsManager.getDatePicker()),
                createRowClickListener("SettingsDatePickerView", DIALOG_DATEPICKER));

        // Hides the divider on the date-picker row, the last row bound here.
        View divider = ((View)datePickerRow.findViewById(R.id.settings_divider));
        divider.setVisibility(View.GONE);
    }

    /**
     * Builds the shared row click handler: it records the row's analytics name when one is given
     * (the distance row passes null, so its clicks are not tracked) and opens the dialog with the
     * given id.
     */
    private View.OnClickListener createRowClickListener(final String analyticsName, final int dialogId)
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (analyticsName != null) {
                    AnalyticsTracker.trackRowClick(analyticsName);
                }
                showDialog(dialogId);
            }
        };
    }

    /**
     * Writes any pending change of the remember-filters box, then cancels the language task
     * without interrupting it; languageChangePending stays as it was, so onResume can start the
     * change again.
     */
    @Override
    protected void onPause()
    {
        saveRememberFiltersSetting();

        if (languageChangeTask != null) {
            languageChangeTask.cancel(false);
            languageChangeTask = null;
            }

        super.onPause();
        }

    /**
     * Resumes a language change interrupted by onPause or by recreation, reusing the static
     * pendingLanguage.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (languageChangePending) {
            startLanguageChange();
        }
    }

    /**
     * Records a menu-key release, then passes every key event on to the base class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                NavigationTracker.trackMenuPressed(UserContext.Settings);
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Reports the back press with the activity name and whether the screen is landscape, under one
     * of two event names chosen by backPressedFromActionBar, which is reset after use so the next
     * press counts as hardware unless set again.
     */
    @Override
    public void onBackPressed()
    {
        NavigationTracker.trackBackPressed(UserContext.Settings);
        Map<String, String> data = new HashMap<String, String>();
        data.put("ActivityName", "SettingsActivity");
        String orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" : "Not Landscape";
        data.put("Orientation", orientation);
        if (backPressedFromActionBar == true) {
            AnalyticsTracker.trackEvent("ActionBarBackPressed", data);
            backPressedFromActionBar = false;
        } else {
            AnalyticsTracker.trackEvent("HardwareBackPressed", data);
        }

        // Refresh all app widgets if the language changed
        if (languageChanged) {
            Intent intent = new Intent(getApplicationContext(), BrasaroService.class);
            intent.setAction("ACTION_APP_WIDGET_REFRESH_ALL");
            boolean appWidgetLogFlurry = false;
            intent.putExtra("EXTRA_APP_WIDGET_LOG_FLURRY", appWidgetLogFlurry);
            getApplicationContext().startService(intent);
        }
        super.onBackPressed();
    }

    /**
     * Old-style entry point; forwards to the two-argument version with an empty Bundle, which the
     * switch does not read.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        return onCreateDialog(id, new Bundle());
    }

    /**
     * Builds each managed dialog once per id; the Activity then reuses it until removeDialog, and
     * onPrepareDialog moves the list to the current choice before each show. The single-choice
     * dialogs remove themselves after a pick so the next show rebuilds them from fresh adapters.
     * Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(final int id, Bundle args)
    {
        AlertDialog dialog;
        switch (id)
        {
            case DIALOG_DATACOMMWARN:
            {
                String message;

                // Shown when the background language switch fails; the message reports the size
                // StorageInfo gives for the internal or external directory, whichever
                // StorageConfig says is used, formatted with no decimals and suffixed "MB".
                if (StorageConfig.useInternalStorage) {
                    String space = Numbers.format(StorageInfo.getSize(StorageInfo.getInternalDir()), 0) + "MB";
                    message = String.format(getResources().getString(R.string.database_language_nospace_internal), space);
                } else {
                    String space = Numbers.format(StorageInfo.getSize(StorageInfo.getExternalDir()), 0) + "MB";
                    message = String.format(getResources().getString(R.string.database_language_nospace_external), space);
                }

                dialog = new AlertDialog.Builder(this).setTitle(R.string.settings_title_language).setMessage(message).setPositiveButton(R.string.favouritesearches_dialog_delete_cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }

                }).create();
                break;
            }

            // Home country dialog; the checked row comes from getSelectedCountryIndex, which is
            // -1, checking nothing, when the stored country is not in the list.
            case DIALOG_COUNTRY:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);   
                builder.setCustomTitle(createDialogTitleView(R.string.settings_title_homecountry));
                builder.setSingleChoiceItems(this.countryAdapter, getSelectedCountryIndex(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Any exception from removeDialog is swallowed so the loop always reaches
                        // every id in dialogIds.
                        for (int id : dialogIds) {
                            try {
                                removeDialog(id);
                            } catch (Exception ex) {
                                // Ignore
                            }
                        }

                        // The old country is read before the write so both can be reported to
                        // SettingsTracker and Environment2.
                        String oldCountry = LocalizedStrings.getHomeCountry();
                        String newCountry = countryAdapter.getItem(which).code;
                        LocalizedStrings.setHomeCountry(newCountry);

                        // Listen for ad config changes
                        AdManager.getInstance().addConfigListener((ConfigListener) SettingsActivity.this);
                        // Resends the custom analytics dimensions after the change, taking
                        // accessibility state, device, API, analytics and social settings from
                        // their services.
                        configRefresher.sendCustomDimensions(BrasaroApplication.getAnalyticsTracker(), new AccessibilityChecker(SettingsActivity.this).isEnabled(), ApplicationServices.getDeviceInfo(), ApplicationServices.getApiSettings(), ApplicationServices.getAnalyticsConfig(), ApplicationServices.getCustomDimensionsConfig(), SocialServiceRegistry.getInstance().getActiveService());

                        SettingsTracker.trackSettingDone(SettingType.BillingCountry, oldCountry, newCountry);

                        Environment2.getInstance().trackSettingChange(SettingsActivity.this, 1, oldCountry, newCountry);

                        // Rebinds the rows so the new country shows at once.
                        reloadSettings();
                    }

                });    
                dialogDismisser.configure(builder, id);
                dialog = builder.create();   
                break;
            }
            // Currency dialog; the picked position indexes getCurrencyCodes, the same sorted list
            // the adapter shows, so the position maps to the right code.
            case DIALOG_CURRENCY:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);   
                builder.setCustomTitle(createDialogTitleView(R.string.settings_title_currency));
                builder.setSingleChoiceItems(this.currencyAdapter, getCurrencyIndex(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing the dialog makes the next showDialog rebuild it, so its checked
                        // item reflects the new currency.
                        removeDialog(DIALOG_CURRENCY);
                        dialog.dismiss();

                        String oldCurrency = LocalizedStrings.getSelectedCurrency();
                        String newCurrency = getCurrencyCodes().get(which);
                        LocalizedStrings.setSelectedCurrency(newCurrency);
                        settingsSyncer.syncCurrency();

                        configRefresher.sendCustomDimensions(BrasaroApplication.getAnalyticsTracker(), new AccessibilityChecker(SettingsActivity.this).isEnabled(), ApplicationServices.getDeviceInfo(), ApplicationServices.getApiSettings(), ApplicationServices.getAnalyticsConfig(), ApplicationServices.getCustomDimensionsConfig(), SocialServiceRegistry.getInstance().getActiveService());

                        SettingsTracker.trackSettingDone(SettingType.Currency, oldCurrency, newCurrency);
                        reloadSettings();
                    }
                });    
                dialogDismisser.configure(builder, id);
                dialog = builder.create();   
                break;
            }
            // Language dialog; positions index languageCodes, the same list the adapter displays.
            case DIALOG_LANGUAGE:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setCustomTitle(createDialogTitleView(R.string.settings_title_language))
                    .setSingleChoiceItems(languageAdapter, getLanguageIndex(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeDialog(DIALOG_LANGUAGE);

                        // Also drops the cached dialogs listed in dialogIds, whose titles and
                        // items were built in the old language.
                        for (int id : dialogIds) {
                            try {
                                removeDialog(id);
                            } catch (Exception ex) {
                                // Ignore
                            }
                        }

                        String oldLang = LocalizedStrings.getSelectedLanguage();
                        String newLang = languageCodes.get(which);
                        SettingsTracker.trackSettingDone(SettingType.Language, oldLang, newLang);
                        Environment2.getInstance().trackSettingChange(SettingsActivity.this, 2, oldLang, newLang);

                        // The codes "xx" and "xy" are applied at once on the UI thread without the
                        // availability check; every other code goes through startLanguageChange in
                        // the background.
                        if (newLang.equals("xx") || newLang.equals("xy")) {

                            LocalizedStrings.setSelectedLanguage(newLang);
                            settingsSyncer.syncLanguage();

                            configRefresher.sendCustomDimensions(BrasaroApplication.getAnalyticsTracker(), new AccessibilityChecker(SettingsActivity.this).isEnabled(), ApplicationServices.getDeviceInfo(), ApplicationServices.getApiSettings(), ApplicationServices.getAnalyticsConfig(), ApplicationServices.getCustomDimensionsConfig(), SocialServiceRegistry.getInstance().getActiveService());
                            reloadSettings();

                        } else {
                            // Stored in the static field so an interrupted task can be restarted
                            // with the same target from onResume.
                            pendingLanguage = newLang;
                            startLanguageChange();
                        }
                    }
                });
                
                dialogDismisser.configure(builder, id);
                dialog = builder.create();
                break;
            }
            // Distance unit dialog; the stored unit doubles as the checked position and the
            // adapter index.
            case DIALOG_DISTANCEUNIT:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);   
                builder.setCustomTitle(createDialogTitleView(R.string.settings_title_locationservices));
                builder.setSingleChoiceItems(this.distanceUnitAdapter, this.settingsManager.getDistanceUnit(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeDialog(DIALOG_DISTANCEUNIT);                   
                        // The old name is read before setDistanceUnit so tracking gets both
                        // values.
                        String oldDistance = SettingsActivity.this.distanceUnitAdapter.getItem(settingsManager.getDistanceUnit());
                        String newDistance = SettingsActivity.this.distanceUnitAdapter.getItem(which);
                        SettingsTracker.trackSettingDone(SettingType.DistanceUnit, oldDistance, newDistance);
                        settingsManager.setDistanceUnit(which);
                        reloadSettings();
                    }
                });    
                dialogDismisser.configure(builder, id);
                dialog = builder.create();   
                break;
            }
            // Confirmation for clearing history; signed-in users get a message that mentions the
            // social account, others the plain one.
            case DIALOG_CLEAR_HISTORY:
            {
                int message = socialSync.isSignedIn() ? R.string.recentsearches_clear_message_social : R.string.allhistory_clear_message;
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.allhistory_clear)
                        .setMessage(message)
                        .setPositiveButton(R.string.favouritesearches_dialog_delete_ok,new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                /* Clear the recent history, and the account's when signed in */
                                socialSync.clear(new SocialSyncCallback(SettingsActivity.this, new Handler()));
                                recentPlaces.clear();

                                Analytics.trackEvent("Settings", "ClearHistory", "Click");

                                /* Flag the history change in the activity result */
                                resultCode |= 1;
                                setResult(resultCode);

                                syncSettings();

                                // With more than one tab open, offers to close the extra tabs as
                                // well.
                                if (RecentSearchStore2.getInstance().getTabCount() > 1) {
                                    showDialog(DIALOG_CLOSETABS);
                                }
                            }
                        }) 
                    .setNegativeButton(R.string.favouritesearches_dialog_delete_cancel, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            SettingsTracker.trackSettingCancel(SettingType.History);
                        }

                    }).create();
                break;
            }

            // Empties the recent list by removing index 0 until getRecentCount reports zero, then
            // removes index 1 until getTabCount reports a single tab, so the first tab is kept;
            // "keep all" just dismisses.
            case DIALOG_CLOSETABS:
            {
                dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.settings_close_tabs_title)
                    .setMessage(R.string.settings_close_tabs_message)
                    .setPositiveButton(R.string.settings_close_tabs_close_all, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RecentSearchStore2 instance = RecentSearchStore2.getInstance();
                            while (instance.getRecentCount() != 0) {
                                instance.removeAt(0);
                            }

                            while (instance.getTabCount() > 1) {
                                instance.removeAt(1);
                            }

                            syncSettings();
                        }
                    })  
                    .setNegativeButton(R.string.settings_close_tabs_keep_all, null).create();
                break;
            }
            // Date-picker style dialog; picking index 0 is tracked as DatePicker_Calendar and any
            // other index as DatePicker_Spinner.
            case DIALOG_DATEPICKER:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);   
                builder.setCustomTitle(createDialogTitleView(R.string.settings_datepicker_style));
                builder.setSingleChoiceItems(this.datePickerAdapter, this.settingsManager.getDatePicker(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeDialog(DIALOG_DATEPICKER);
                        String oldDatePicker = SettingsActivity.this.datePickerAdapter.getItem(settingsManager.getDatePicker());
                        String newDatePicker = SettingsActivity.this.datePickerAdapter.getItem(which);
                        SettingsTracker.trackSettingDone(which == 0 ? SettingType.DatePicker_Calendar : SettingType.DatePicker_Spinner, oldDatePicker, newDatePicker);
                        settingsManager.setDatePicker(which);
                            reloadSettings();
                    }
                });
                dialogDismisser.configure(builder, id);
                dialog = builder.create();   
                break;
            }

            default:
            {
                dialog = null;
                break;
            }
        }

        return dialog;
    }

    /**
     * Inflates the shared title layout with no parent and sets the given string, so each list
     * dialog gets the same custom header.
     */
    private View createDialogTitleView(final int stringId)
    {
        View view = getLayoutInflater().inflate(R.layout.settings_activity_dialog_view_title, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText(stringId);
        return view;
    }

    /**
     * Single point through which the screen asks settingsSyncer to sync all settings.
     */
    private void syncSettings() {
        settingsSyncer.syncAll();
    }

    /**
     * Runs the switch to pendingLanguage off the UI thread. onPreExecute shows the updating dialog
     * and marks the change pending; doInBackground switches only when LanguageAvailability reports
     * the language available; onPostExecute hides the dialog and, unless cancelled, clears the
     * pending state and either reloads the screen or shows the storage warning.
     */
    private void startLanguageChange() {

        // A task still running is cancelled without interruption before a new one is created,
        // since the field holds only one.
        if (languageChangeTask != null) {
            languageChangeTask.cancel(false);
        }

        languageChangeTask = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... targetLng) {
                boolean success = false;
                String newLang = targetLng[0];
                // When the language is unavailable nothing is changed and false is returned, which
                // onPostExecute turns into DIALOG_DATACOMMWARN.
                if (LanguageAvailability.isAvailable(newLang)) {
                    LocalizedStrings.setSelectedLanguage(newLang);

                    settingsSyncer.syncLanguage();

                    // Drop the other localized data
                    Place.clearCache();

                    // Reset the social session
                    SocialSync social = AppServices.getSocialSync();
                    social.reset();
                    social.clearSession();
                    social.clear();

                    success = true;
                    // Recorded so that onBackPressed later asks the widget service to refresh.
                    languageChanged = true;
                }

                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);

                // Hide the language updating dialog
                getDialog().dismiss(LanguageUpdatingDialogs.TAG);

                // After a cancel the pending flag and target are left set, so onResume starts the
                // change again.
                if (isCancelled()) {
                    return;
                }

                // Clear flag
                languageChangePending = false;
                pendingLanguage = null;

                // On success the analytics dimensions are resent and the screen rebuilt in the new
                // language.
                if (success) {
                    configRefresher.sendCustomDimensions(BrasaroApplication.getAnalyticsTracker(), new AccessibilityChecker(SettingsActivity.this).isEnabled(), ApplicationServices.getDeviceInfo(), ApplicationServices.getApiSettings(), ApplicationServices.getAnalyticsConfig(), ApplicationServices.getCustomDimensionsConfig(), SocialServiceRegistry.getInstance().getActiveService());

                    reloadSettings();
                } else {
                    showDialog(DIALOG_DATACOMMWARN);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                getDialog().show(LanguageUpdatingDialogs.TAG);
                languageChangePending = true;
            }

        };

        // pendingLanguage is read here as the task's sole argument, so it must be set before this
        // call.
        languageChangeTask.execute(pendingLanguage);
    }

    /**
     * Runs before each show of a cached dialog and moves its list to the current choice, since the
     * cached instance was built around the choice at creation time; a not-found index of -1 is
     * passed on as is.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog)
    {   
        switch (id)
        {
            case DIALOG_COUNTRY:
            {
                AlertDialog alertDialog = (AlertDialog)dialog;
                alertDialog.getListView().setSelection(getSelectedCountryIndex());
                break;
            }

            case DIALOG_CURRENCY:
            {
                AlertDialog alertDialog = (AlertDialog)dialog;
                alertDialog.getListView().setSelection(getCurrencyIndex());
                break;
            }

            case DIALOG_LANGUAGE:
            {
                AlertDialog alertDialog = (AlertDialog)dialog;
                alertDialog.getListView().setSelection(getLanguageIndex());
                break;
            }

            case DIALOG_DISTANCEUNIT:
            {
                AlertDialog alertDialog = (AlertDialog)dialog;
                alertDialog.getListView().setSelection(this.settingsManager.getDistanceUnit());
                break;
            }

            case DIALOG_DATEPICKER:
            {
                AlertDialog alertDialog = (AlertDialog)dialog;
                alertDialog.getListView().setSelection(this.settingsManager.getDatePicker());
                break;
            }
        }
    }

    /**
     * Pairs a country code with its name in the current locale; toString returns the name, which
     * ArrayAdapter uses as each row's text, and compareTo orders entries by that name with the
     * app's collator.
     */
    final class CountryEntry implements Comparable {
        String code;
        String displayName;

        @Override
        public int compareTo(Object another) {
            CountryEntry o = (CountryEntry)another;
            return LocalizedStrings.getCollator().compare(this.displayName, o.displayName);
        }

        @Override
        public String toString() {
            return displayName;
        }
    }

    /**
     * Builds the name from a Locale with only the country part set, such as new Locale("", "FR"),
     * via CountryNames.
     */
    private CountryEntry createCountryEntry(String code) {
        CountryEntry result = new CountryEntry();

        CountryNames countryNames = new CountryNames();
        result.displayName = countryNames.getDisplayCountry(new Locale("", code));
        result.code = code;

        return result;
    }

    /**
     * Linear search of the sorted entries for the stored home country; returns -1 when no entry
     * has that code.
     */
    private int getSelectedCountryIndex() 
    {
        int countryNameIndex = 0;

        for (CountryEntry entry : countryEntries) {
            if (entry.code.equals(LocalizedStrings.getHomeCountry())) {
                return countryNameIndex;
            }
            countryNameIndex++;
        }

        return -1;
    }

    /**
     * Orders codes by the name getLanguageName returns, compared with the app's collator, so the
     * currency list follows display order rather than code order.
     */
    final class LocaleNameComparator implements Comparator {

        @Override
        public int compare(Object left, Object right) {
            String code1 = (String)left;
            String code2 = (String)right;
            String name1 = getLanguageName(code1);
            String name2 = getLanguageName(code2);
            return LocalizedStrings.getCollator().compare(name1, name2);
        }

    }

    /**
     * Fetched and sorted only on first use after setupAdapters nulls the field; later calls,
     * including each adapter getItem, return the same list. The sort runs on the list
     * LocalizedStrings returns.
     */
    public final List<String> getCurrencyCodes()
    {
        if (currencyCodes == null) {
            currencyCodes = LocalizedStrings.getCurrencyCodes();
            Collections.sort(currencyCodes, new LocaleNameComparator());
        }

        return currencyCodes;
    }

    /**
     * Position of the selected currency in the sorted list, or -1 when it is missing, which leaves
     * no item checked.
     */
    private int getCurrencyIndex()
    {
        int currencyIndex = 0;

        for (String code : getCurrencyCodes())
        {
            if (code.equals(LocalizedStrings.getSelectedCurrency()))
            {
                return currencyIndex;
            }
            currencyIndex++;
        }

        return -1;
    }

    /**
     * Same search over languageCodes; with the reduced Chinese-build list, a selected language
     * outside it gives -1.
     */
    private int getLanguageIndex() 
    {
        int languageNamesIndex = 0;
        
        for(String code : languageCodes)
        {
            if ( code.equals(LocalizedStrings.getSelectedLanguage()) ) 
            {
                return languageNamesIndex;
            }
            
            languageNamesIndex++;
        }  
       
        return -1;
    }

    /**
     * Hard-coded names for a few codes, matched case-insensitively for the two Chinese scripts (so
     * the lowercase list entries match) and exactly for the rest; other codes use the language's
     * name in its own language, so "fr" yields "français".
     */
    private String getLanguageDisplayName(String code, Locale locale) {
        if (code.equalsIgnoreCase("zh-Hans")) {
            return "简体中文";
        }
        if (code.equalsIgnoreCase("zh-Hant")) {
            return "繁體中文";
        }
        if (code.equals("no")) {
            return "Norsk";
        }
        if (code.equals("ph")) {
            return "Filipino";
        }
        if (code.equals("xy")) {
            return "longest strings";
        }
        if (code.equals("xx")) {
            return "debug keys";
        }

        return locale.getDisplayLanguage(locale);
    }

    /**
     * Saves the filter checkbox first because bindSettingRows resets its baseline to the current
     * box state; without this a pending toggle would never be written. The refresh itself runs
     * through runOnUiThread, so callers on any thread are handled.
     */
    public final void reloadSettings() {
        saveRememberFiltersSetting(); // Save filter setting before reloading

        runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                settingsManager = SettingsStore.getRefreshedInstance();
                setupAdapters();
                bindSettingRows();
            }
        });
    }

    /**
     * Memoizes NameLookup language names per code in the current locale; a null lookup result is
     * not cached and is looked up again on each call.
     */
    protected final String getLanguageName(String languageTag) {
        String result = displayNameCache.get(languageTag);
        if (result == null) {
            Locale currentLocale = LocalizedStrings.getCurrentLocale();
            result = NameLookup.forCode(languageTag).getLanguageName(currentLocale);
            displayNameCache.put(languageTag, result);
        }
        return result;
    }

    /**
     * Same memoization for currency names, kept in currencyNameCache.
     */
    private String getCurrencyDisplayName(String languageTag) {
        String result = currencyNameCache.get(languageTag);
        if (result == null) {
            Locale currentLocale = LocalizedStrings.getCurrentLocale();
            result = NameLookup.forCode(languageTag).getCurrencyName(currentLocale);
            currencyNameCache.put(languageTag, result);
        }
        return result;
    }

     // Called on click     
    public void onClickPersistFiltersContainer(View v) {
        // Toggling through setChecked fires the change listener, so a click on the container
        // behaves like a click on the box itself.
        persistFiltersCheckBox.setChecked(!persistFiltersCheckBox.isChecked());
    }

    // Called on click
    public void onClickClearHistory(View v)
    {
        // Opens the clear-history confirmation from the layout's click handler.
        showDialog(DIALOG_CLEAR_HISTORY);
    }

    /**
     * Checkbox state captured at the last bind; saveRememberFiltersSetting compares against it.
     */
    private boolean rememberFiltersInitial = false;
    /**
     * Callback methods through which the clear-history view is enabled, disabled and made
     * focusable or not.
     */
    @Override
    public final void enableClearHistory() {
        clearHistoryView.setEnabled(true);
    }
    @Override
    public final void disableClearHistory() {
        clearHistoryView.setEnabled(false);
    }
    @Override
    public final void makeClearHistoryFocusable() {
        clearHistoryView.setFocusable(true);}
    @Override
    public final void makeClearHistoryUnfocusable() { clearHistoryView.setFocusable(false);}
    /**
     * Report sign-in state and whether more than one search tab exists, reading SocialSync and
     * RecentSearchStore2 on each call.
     */
    @Override
    public final boolean isNotSignedIn() {return !socialSync.isSignedIn();}

    @Override
    public final boolean hasMultipleTabs() {return RecentSearchStore2.getInstance().getTabCount() > 1;}
    /**
     * Looks the date-picker row up by id and sets its visibility.
     */
    @Override
    public final void showDatePickerRow(int androidApiVersion) {
        SettingsRowView datePickerView = (SettingsRowView)findViewById(R.id.settings_item_date_picker);
        datePickerView.setVisibility(View.VISIBLE);
    }
    @Override
    public final void hideDatePickerRow(int androidApiVersion) {
        SettingsRowView datePickerView = (SettingsRowView)findViewById(R.id.settings_item_date_picker);
        datePickerView.setVisibility(View.GONE);
    }

        /**
         * Adds a cancel button and a cancel listener that both remove the dialog by id, so a
         * dialog closed without a choice is rebuilt on the next show, just like one where a choice
         * was made.
         */
        @Override
        public final void configureDialog(AlertDialog.Builder builder, final int id) {
            builder.setNegativeButton(R.string.settings_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    removeDialog(id);
                    SettingsTracker.trackSettingCancel(SettingsActivity.SettingType.Currency);
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    removeDialog(id);
                }
            });
        }

    /**
     * Writes the remember-filters setting and logs "SetTo" as On or Off only when the box differs
     * from its baseline; with baseline false and the box checked it writes true and logs On, while
     * toggling twice before saving writes nothing.
     */
    private void saveRememberFiltersSetting() {
        if (rememberFiltersInitial != persistFiltersCheckBox.isChecked()) {
            settingsManager.setPersistFilters(persistFiltersCheckBox.isChecked());

            HashMap<String, String> attributes = new HashMap<String, String>();
            attributes.put("SetTo", persistFiltersCheckBox.isChecked() ? "On" : "Off");
            AnalyticsTracker.trackEvent("SettingsRememberMyFilters", attributes);
        }
    }

}
