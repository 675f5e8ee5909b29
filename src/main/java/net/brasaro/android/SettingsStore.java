/*
 * Stores user and app settings in one SharedPreferences file and exposes them through many small
 * interfaces, as a process-wide singleton created lazily from a Context. Reads often compute a
 * default when nothing is stored, and several of them (language, distance unit, date picker) write
 * that default back so later reads return the same value. Language, country and currency fall back
 * to values derived from the device locale, and LocalizedStrings turns these codes into the active
 * locale. Some flags are read-and-clear, returning true once and false afterwards. Each write is
 * committed synchronously.
 */
package net.brasaro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.solvito.util.LogTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import net.brasaro.social.MarketSettings;

import unnamed.AnalyticsConfig;
import unnamed.ItemCounter;
import unnamed.KeyValueStore;
import unnamed.LocaleInfo;
import unnamed.NormalizingLocale;
import unnamed.PromotionSlot;
import unnamed.FirstLaunchStore;
import unnamed.CurrencyFactory;
import unnamed.CurrencyInfo;
import unnamed.DeviceInfoImpl;
import net.brasaro.android.activity.multiwindow.HasStoredSearch;
import net.brasaro.android.ads.AdTestSettings;
import net.brasaro.android.api.model.UserSettings;
import net.brasaro.android.ui.Flagged;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.ApplicationServices;

public class SettingsStore implements KeyValueStore, LocaleInfo, ItemCounter, PromotionSlot, FirstLaunchStore, PreferenceStore
        , HasStoredSearch, AdTestSettings, UserSettings, Flagged, MarketSettings {
    private static final String TAG = LogTags.forClass("Skyscanner", SettingsStore.class);

    /**
     * Shared by the widget counter methods so each read-modify-write of the count runs alone.
     */
    private static final Object lock = new Object();
    /**
     * Created by the first getInstance(Context) call; Contexts passed later are ignored.
     */
    private static SettingsStore instance;

    private final SharedPreferences preferences;
    private final List<String> distanceUnitNames;
    private final List<String> datePickerNames;

    private final Context context;

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public synchronized static SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }

        return instance;
    }

    public static SettingsStore init(Context context) {
        return getInstance(context);
    }

    /**
     * Null until init or getInstance(Context) has run.
     */
    public synchronized static SettingsStore getInstance() {
        return instance;
    }

    /**
     * Throws NullPointerException if init has not run; refreshes the unit names so they follow the
     * current language.
     */
    public synchronized static SettingsStore getRefreshedInstance() {
        instance.reloadUnitLists();

        return instance;
    }

    private SettingsStore(Context context1) {
        context = context1;
        distanceUnitNames = new ArrayList<>();
        datePickerNames = new ArrayList<>();

        // Needs only the context, so it can run before preferences is assigned.
        reloadUnitLists();

        preferences = context.getSharedPreferences("SkyscannerPreferences", 0);
    }

    private void reloadUnitLists() {
        // Cleared and refilled in place, so lists already handed out by the getters change too.
        // Index 0 is metric and 1 imperial, matching the values getDistanceUnit returns.
        distanceUnitNames.clear();
        distanceUnitNames.add(this.context.getResources().getString(R.string.settings_label_metric));
        distanceUnitNames.add(this.context.getResources().getString(R.string.settings_label_imperial));

        datePickerNames.clear();
        // Index 0 is the calendar picker and 1 the spinner, matching the values getDatePicker
        // returns.
        datePickerNames.add(this.context.getResources().getString(R.string.settings_datepicker_calendar));
        datePickerNames.add(this.context.getResources().getString(R.string.settings_datepicker_spinner));
    }

    private boolean hasPreference(String key) {
        return preferences.contains(key);
    }

    private SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public static int getClockHourFormat(Context context) {
        // Falls back to 24 when the system setting does not exist; count() exposes this value.
        int clockFormat = 24;
        try {
            clockFormat = Settings.System.getInt(context.getContentResolver(), Settings.System.TIME_12_24);
        } catch (Settings.SettingNotFoundException e) {
            String str = TAG;
        }
        return clockFormat;
    }

    public final void setPersistFilters(boolean prefsPersistFilters) {
        this.edit().putBoolean("KEY_PERSIST_FILTERS", prefsPersistFilters).commit();
    }

    @Override
    public final boolean isPersistFilters() {
        // Filters persist unless turned off.
        return this.preferences.getBoolean("KEY_PERSIST_FILTERS", true);
    }

    public final boolean getPersistFilters() {
        return isPersistFilters();
    }

    @Override
    public final boolean isFilterValueSentToGa() {
        return this.preferences.getBoolean("KEY_FILTER_VALUE_SENT_TO_GA", false);
    }

    @Override
    public final void markFilterValueSentToGa() {
        this.edit().putBoolean("KEY_FILTER_VALUE_SENT_TO_GA", true).commit();
    }

    @Override
    public final String getCountryCode() {
        // Without a stored value the device locale's country is returned but not saved.
        String defaultCountryCode = getDeviceLocale().getCountry();
        return this.preferences.getString("countryCode", defaultCountryCode);
    }

    public final String getCountry() {
        return getCountryCode();
    }

    public final void setCountryCode(String countryCode) {
        this.edit().putString("countryCode", countryCode).commit();
    }

    @Override
    public final String getCurrencyCode() {
        // Resolves in steps: the stored code or the device locale's currency; a code outside
        // LocalizedStrings' supported list is dropped and its stored value removed; then the
        // currency of the country mapped to the device language; finally "GBP". An
        // IllegalArgumentException from CurrencyFactory moves on to the next step.
        String currencyCode = null;
        Locale deviceLocale = getDeviceLocale();

        try {
            CurrencyInfo deviceCurrencyInfo = CurrencyFactory.forLocale(deviceLocale);
            currencyCode = this.preferences.getString("currencyCode", deviceCurrencyInfo.getCode());

            if (!LocalizedStrings.getCurrencyCodes().contains(currencyCode)) {
                currencyCode = null;
                this.edit().remove("currencyCode").commit();
            }
        } catch (IllegalArgumentException e) {
        }

        if (currencyCode == null) {
            String language = deviceLocale.getLanguage();
            String country = (String) LocalizedStrings.getLanguageCountryMap().get(language);
            if (country != null) {
                try {
                    CurrencyInfo languageCurrencyInfo = CurrencyFactory.forLocale(new Locale(language, country));
                    currencyCode = languageCurrencyInfo.getCode();
                } catch (IllegalArgumentException ex) {
                }
            }

            if (currencyCode == null) {
                currencyCode = "GBP";
            }
        }

        return currencyCode;
    }

    public final String getCurrency() {
        return getCurrencyCode();
    }

    /**
     * The currency is what the search URL's locale slot carries.
     */
    @Override
    public final String getLocale() {
        return getCurrencyCode();
    }

    public final void setCurrencyCode(String currencyCode) {
        this.edit().putString("currencyCode", currencyCode).commit();
    }

    @Override
    public final String getLanguageCode() {
        String deviceLanguageCode = getDeviceLocale().getLanguage();

        String languageCode = this.preferences.getString("languageCode", deviceLanguageCode);
        // Locale can report Indonesian under the older code "in"; it is compared and returned as
        // "id".
        if (languageCode.equals("in")) {
            languageCode = "id";
        }
        // An unsupported code is replaced by the JVM default language, or by "en" if that is
        // unsupported too, and the result is stored; a supported value is returned without
        // writing.
        if (!LocalizedStrings.getLanguageCodes().contains(languageCode)) {
            languageCode = Locale.getDefault().getLanguage();
            if (!LocalizedStrings.getLanguageCodes().contains(languageCode)) {
                languageCode = "en";
            }

            this.edit().putString("languageCode", languageCode).commit();
        }

        return languageCode;
    }

    public final Locale getDeviceLocale() {
        Locale deviceLocale;

        // Chinese builds report Simplified Chinese for China whatever the device is set to.
        if (ApplicationServices.getBuildFlags().isChineseBuild()) {
            deviceLocale = new Locale("zh-hans", "cn");
        } else {
            deviceLocale = Locale.getDefault();
            String language = deviceLocale.getLanguage();
            String country = deviceLocale.getCountry();

            // Norwegian reported as "nb" is stored as "no"
            if (language.equals("nb")) {
                language = "no";
                deviceLocale = new Locale(language, country);
            }

            // Only exact zh_TW and zh_CN match; other Chinese locales pass through unchanged.
            // LocalizedStrings.applyLocale maps the script-tagged codes set here back to the
            // standard locales.
            if(deviceLocale.equals(Locale.TAIWAN)) {
                country = Locale.TAIWAN.getCountry();
                deviceLocale = new Locale("zh-hant", country);
            }

            if(deviceLocale.equals(Locale.CHINA)) {
                country = Locale.CHINA.getCountry();
                deviceLocale = new Locale("zh-hans", country);
            }
        }

        return deviceLocale;
    }

    public final String getLanguage() {
        return getLanguageCode();
    }

    public final void setLanguageCode(String languageCode) {
        this.edit().putString("languageCode", languageCode).commit();
    }

    public final List<String> getDistanceUnitNames() {
        // Returns the live list, which reloadUnitLists refills.
        return this.distanceUnitNames;
    }

    public final String getDistanceUnitName(int index) {
        return this.distanceUnitNames.get(index);
    }

    public final int getDistanceUnit() {
        // -99 marks no stored value. Example: language "en" with country "us" or "gb" gives 1
        // (imperial); any other pair, such as "en" with "au", gives 0; the result is stored so it
        // is decided only once.
        int distanceUnit = this.preferences.getInt("distanceUnit", -99);
        if (distanceUnit == -99) {
            distanceUnit = 0;
            String countryCode = this.getCountryCode();
            String languageCode = this.getLanguageCode();

            if ("en".equalsIgnoreCase(languageCode) && ("us".equalsIgnoreCase(countryCode) || "gb".equalsIgnoreCase(countryCode))) {
                distanceUnit = 1;
            }

            this.setDistanceUnit(distanceUnit);
        }

        return distanceUnit;
    }

    public final void setDistanceUnit(int unitType) {
        SharedPreferences.Editor editor = this.edit();
        editor.putInt("distanceUnit", unitType);
        editor.commit();
    }

    public final List<String> getDatePickerNames() {
        return this.datePickerNames;
    }

    public final String getDatePickerName(int index) {
        return this.datePickerNames.get(index);
    }

    public final void setDatePicker(int datePicker) {
        this.edit().putInt("datePicker", datePicker).commit();
    }

    public final int getDatePicker() {
        // -1 marks no stored choice; Gregorian calendars default to 0 (calendar picker), others to
        // 1 (spinner), and the choice is stored.
        int datePicker = this.preferences.getInt("datePicker", -1);
        if (datePicker == -1) {
            if (Calendar.getInstance() instanceof GregorianCalendar) {
                datePicker = 0;
            } else {
                datePicker = 1;
            }

            this.setDatePicker(datePicker);
        }

        return datePicker;
    }

    public final boolean isCalendarDatePicker() {
        return this.getDatePicker() == 0;
    }

    public final boolean useCalendarDatePicker() {
        return isCalendarDatePicker();
    }

    /**
     * Analytics are sent when the build has a tracking id to send them under.
     */
    public final boolean isTrackingEnabled() {
        AnalyticsConfig analytics = AppConfig.getAnalyticsConfig();
        return analytics != null && analytics.getTrackingId() != null && analytics.getTrackingId().length() > 0;
    }

    public final boolean isCurrentSearchExpired() {
        return this.preferences.getBoolean("currentSearchExpired", false);
    }

    public final void clearCurrentSearchExpired(boolean expired) {
        this.edit().putBoolean("currentSearchExpired", false).commit();
    }

    public final Locale getInitialSystemLocale() {
        // An empty language means no initial locale has been saved, so null is returned;
        // applyLocale relies on that to save one only once.
        String language = this.preferences.getString("initialSystemLocaleLanguage", "");
        String country = this.preferences.getString("initialSystemLocaleCountry", "");

        if (language.length() == 0) {
            return null;
        }

        if (country.length() == 0) {
            return new Locale(language);
        }

        return new Locale(language, country);
    }

    /**
     * Also overwrites the stored language, country and currency codes; the currency is computed
     * before this batch is committed, from whatever was stored before.
     */
    public final void saveInitialLocale(Locale systemLocale) {
        this.edit()
                .putString("initialSystemLocaleLanguage", systemLocale.getLanguage())
                .putString("initialSystemLocaleCountry", systemLocale.getCountry())
                .putString("languageCode", systemLocale.getLanguage())
                .putString("countryCode", systemLocale.getCountry())
                .putString("currencyCode", this.getCurrencyCode())
                .commit();
    }

    public final int getDebugBaseUrlIndex() {
        return this.preferences.getInt("debugBaseUrlIndex", 0);
    }

    public final void setDebugBaseUrlIndex(int debugBaseUrlIndex) {
        // Choosing an index turns off the custom URL; setDebugBaseUrlCustom turns it back on.
        this.edit().putInt("debugBaseUrlIndex", debugBaseUrlIndex)
                .putBoolean("KEY_DEBUG_BASE_URL_USING_CUSTOM", false)
                .commit();
    }

    public final String getDebugBaseUrlCustom() {
        return this.preferences.getString("KEY_DEBUG_BASE_URL_CUSTOM", null);
    }

    public final void setDebugBaseUrlCustom(String debugBaseUrlCustom) {
        this.edit().putString("KEY_DEBUG_BASE_URL_CUSTOM", debugBaseUrlCustom)
                .putBoolean("KEY_DEBUG_BASE_URL_USING_CUSTOM", true)
                .commit();
    }

    public final String getDebugBaseUrl() {
        // With custom off, the stored index, default 0, must lie within the configured base URL
        // array.
        boolean displayCustom = this.preferences.getBoolean("KEY_DEBUG_BASE_URL_USING_CUSTOM", false);

        return displayCustom ? this.getDebugBaseUrlCustom()
                : AppConfig.getEndpoints().getBaseUrls()[this.getDebugBaseUrlIndex()];
    }

    public final String getDebugEndpoint() {
        return getDebugBaseUrl();
    }

    public final boolean shouldShowWidgetNewFeature() {
        // Defaults to true until dismissWidgetNewFeature is called.
        return this.preferences.getBoolean("showWidgetNewFeature", true);
    }

    public final void dismissWidgetNewFeature() {
        this.edit().putBoolean("showWidgetNewFeature", false).commit();
    }

    @Override
    public final boolean canShow() {
        return this.preferences.getBoolean("showSocialNewFeature", true);
    }

    @Override
    public final void markShown() {
        this.edit().putBoolean("showSocialNewFeature", false).commit();
    }

    @Override
    public final boolean isFirstLaunch() {
        // True until markLaunched is called.
        return this.preferences.getBoolean("KEY_FIRE_FIRST_LAUNCH_EVENT", true);
    }

    @Override
    public final void markLaunched() {
        this.edit().putBoolean("KEY_FIRE_FIRST_LAUNCH_EVENT", false).commit();
    }

    public final void incrementWidgetAutoRefreshCount() {
        // The lock makes the read, increment and write one step, so concurrent increments are not
        // lost.
        synchronized (lock) {
            int count = this.preferences.getInt("KEY_WIDGET_AUTO_REFRESH_COUNT", 0);
            count++;
            this.edit().putInt("KEY_WIDGET_AUTO_REFRESH_COUNT", count).commit();
        }
    }

    /**
     * Returns the count and removes it, so the next call returns 0 until more increments. Example:
     * three increments, then consume returns 3.
     */
    public final int consumeWidgetAutoRefreshCount(boolean resetCount) {
        synchronized (lock) {
            int count = this.preferences.getInt("KEY_WIDGET_AUTO_REFRESH_COUNT", 0);
            if (count != 0) {
                this.edit().remove("KEY_WIDGET_AUTO_REFRESH_COUNT").commit();
            }
            return count;
        }
    }

    public final void checkAppUpgrade() {
        // The check runs only while the key is absent; the value written then is kept from then
        // on.
        if (!this.hasPreference("KEY_APP_UPGRADE")) {
            // A stored language code means an earlier install already ran
            if (this.hasPreference("languageCode")) {
                this.edit().putBoolean("KEY_APP_UPGRADE", true).commit();
            } else {
                this.edit().putBoolean("KEY_APP_UPGRADE", false).commit();
            }
        }
    }

    /**
     * Start-up step: settles the upgrade flag before anything stores a language code.
     */
    public final void restore() {
        checkAppUpgrade();
    }

    public final boolean isAppUpgrade() {
        // Defaults to true if checkAppUpgrade has never run.
        return this.preferences.getBoolean("KEY_APP_UPGRADE", true);
    }

    public final void addAdsConfigCustomUrl(String customUrlsString) {
        // URLs are kept as one string joined by ";". Example: adding "a" to empty storage stores
        // "a"; adding "b" then stores "a;b".
        String currentCustomUrls = this.preferences.getString("KEY_ADS_CONFIG_CUSTOM_URLS", "");

        String separationText = currentCustomUrls.equals("") ? "" : ";";

        this.preferences.edit().putString("KEY_ADS_CONFIG_CUSTOM_URLS",
                currentCustomUrls + separationText + customUrlsString).commit();
    }

    public final List<String> getAdsConfigCustomUrls() {
        List<String> adsConfigCustomUrls = new ArrayList<>();

        String currentCustomUrl = this.preferences.getString("KEY_ADS_CONFIG_CUSTOM_URLS", "");

        // Empty storage gives an empty list. String.split drops trailing empty pieces, so "a;"
        // reads back as one entry, and a URL containing ";" reads back as several.
        if (!currentCustomUrl.equals("")) {
            adsConfigCustomUrls = new ArrayList<>();

            if (currentCustomUrl.contains(";")) {
                String[] split = currentCustomUrl.split(";");
                List<String> asList = Arrays.asList(split);
                adsConfigCustomUrls.addAll(asList);
            } else {
                adsConfigCustomUrls.add(currentCustomUrl);
            }
        }

        return adsConfigCustomUrls;
    }

    @Override
    public final boolean isTestMode() {
        return this.preferences.getBoolean("KEY_APPLY_ADVERT_TEST_FLAGS", false);
    }

    public final void toggleAdvertTestFlags() {
        // Flips the stored flag, which defaults to false.
        this.edit().putBoolean("KEY_APPLY_ADVERT_TEST_FLAGS", !this.isTestMode()).commit();
    }

    @Override
    public final void saveKey(String value) {
        // saveKey and loadKey share one key; removeKey writes the given value under a second key,
        // which peekKey reads.
        this.edit().putString("KEY_SOCIAL_URL_END_POINT_ORCHESTRATION", value).commit();
    }

    @Override
    public final String loadKey(String defaultValue) {
        return this.preferences.getString("KEY_SOCIAL_URL_END_POINT_ORCHESTRATION", defaultValue);
    }

    @Override
    public final void removeKey(String value) {
        this.edit().putString("KEY_SOCIAL_URL_END_POINT_ACCOUNT", value).commit();
    }

    @Override
    public final String peekKey(String defaultValue) {
        return this.preferences.getString("KEY_SOCIAL_URL_END_POINT_ACCOUNT", defaultValue);
    }

    @Override
    public final boolean hasStoredSearch() {
        // Read-and-clear: true on the first call only, false from then on.
        boolean value = this.preferences.getBoolean("KEY_I_AM_NEW_TO_MULTI_WINDOWS", true);
        if (value) {
            this.preferences.edit().putBoolean("KEY_I_AM_NEW_TO_MULTI_WINDOWS", false).commit();
        }

        return value;
    }

    @Override
    public final boolean isFlagged() {
        // Same read-and-clear pattern as hasStoredSearch, with its own key.
        boolean value = this.preferences.getBoolean("KEY_MIBOXONE_DIALOG_SHOW", true);
        if (value) {
            this.preferences.edit().putBoolean("KEY_MIBOXONE_DIALOG_SHOW", false).commit();
        }

        return value;
    }

    @Override
    public final String getDefaultLanguageCode() {
        return this.getLanguageCode();
    }

    @Override
    public final String getNormalizedCountryCode() {
        return new NormalizingLocale(this).getCountryCode();
    }

    @Override
    public final String getPlatformName() {
        DeviceInfoImpl deviceInfo = DeviceInfoImpl.getInstance();
        String platformName = "";

        // Checked in order, so a TV that also reports tablet is "AndroidTV"; a device matching
        // none gives the empty string.
        if (deviceInfo.isTv()) {
            platformName = "AndroidTV";
        } else if (deviceInfo.isTablet()) {
            platformName = "AndroidTablet";
        } else if (deviceInfo.isPhone()) {
            platformName = "Android";
        }
        return platformName;
    }

    @Override
    public final String getEnvironmentName() {
        return AppConfig.getEnvironmentName();
    }

    @Override
    public final int count() {
        return getClockHourFormat(this.context);
    }

    @Override
    public final void setValue(String key, String newValue) {
        // Any key in the same file, including those the methods above use.
        this.edit().putString(key, newValue).commit();
    }

    @Override
    public final String getValue(String key, String defaultValue1) {
        return this.preferences.getString(key, defaultValue1);
    }
}
