/*
 * Supplies app strings and locale settings to the API layer it extends, backed by the
 * SettingsStore singleton for the stored codes. Each constructor takes the application context,
 * records it for the static lookups, and applies the stored language and country to the default
 * locale and the resource configuration. The country and language setters write to SettingsStore
 * and then reapply the locale, so resources resolve in the new language straight away.
 * SettingsStore.init must have run before construction, since getRefreshedInstance reads its
 * singleton.
 */
package net.brasaro.android;

import android.content.Context;
import android.content.res.Configuration;

import com.solvito.util.LogTags;

import java.text.Collator;
import java.util.Locale;

import unnamed.LocaleResolver;

public class LocalizedStrings extends net.brasaro.android.api.ApiSettings {
    private static final String TAG = LogTags.forClass("skyscanner", LocalizedStrings.class);
    private final LocaleResolver localeMapper = LocaleResolver.create();

    private Context context;
    private SettingsStore settings;
    /** The application context of the strings made last, for the static lookups. */
    private static Context current;

    public LocalizedStrings(Context context) {
        this.context = context.getApplicationContext();
        // Overwritten by every new instance; getTitleWithCountFormat throws NullPointerException
        // if no instance has been made yet.
        current = this.context;

        // getRefreshedInstance reloads the unit-name lists in the current language.
        this.settings = SettingsStore.getRefreshedInstance();
        this.applyLocale(new Locale(settings.getLanguageCode(), settings.getCountryCode()));
    }

    /**
     * The country Facebook's app id falls back to: the one in the settings. Readable before
     * LocalizedText.setStrings, once SettingsStore.init has run.
     */
    public static String getFacebookSettings() {
        return SettingsStore.getInstance().getCountryCode();
    }

    /** A title followed by a count (the title, then the number), in the app's language. */
    public static String getTitleWithCountFormat() {
        return current.getResources().getString(R.string.title_with_count_format);
    }

    @Override
    public final String getAnyCityLabel() {
        return this.context.getResources().getString(R.string.city_any_label);
    }

    @Override
    public final String getMultipleAirlinesLabel() {
        return this.context.getResources().getString(R.string.journey_multipleairlines);
    }

    @Override
    public final String getDistanceUnitLabel(boolean useMetric) {
        if (useMetric) {
            return this.context.getResources().getString(R.string.distance_metric);
        } else {
            return this.context.getResources().getString(R.string.distance_imperial);
        }
    }

    @Override
    public final boolean isMetricDistance() {
        // 0 is metric in SettingsStore's numbering, matching the order of its unit-name list.
        return settings.getDistanceUnit() == 0;
    }

    private String formatString(int id, Object... vars) {
        return String.format(this.context.getResources().getString(id), vars);
    }

    @Override
    public final String formatDuration(int durationInMinutes) {
        // Example: 135 minutes gives minutes 15 and hours 2, so the hours-and-minutes format; 120
        // gives minutes 0 and the hours-only format; 45 is under 60 and uses the minutes format.
        int minutes = durationInMinutes % 60;
        int hours = (durationInMinutes - minutes) / 60;

        if (durationInMinutes < 60) {
            return formatString(R.string.duration_minute_short, minutes);
        } else if (minutes == 0) {
            return formatString(R.string.duration_hour_short, hours);
        } else {
            return formatString(R.string.duration_hourminute_short, hours, minutes);
        }
    }

    @Override
    public final String formatDays(int days) {
        // The count selects the plural form and is also passed as the format argument.
        return this.context.getResources().getQuantityString(R.plurals.trip_days, days, days);
    }

    @Override
    public final String formatNights(int nights) {
        return this.context.getResources().getQuantityString(R.plurals.trip_nights, nights, nights);
    }

    @Override
    public final String getDayOffsetIndicator(int dayOffset) {
        // Only offsets 1 to 3 have labels; 0, negatives and anything above 3 return the empty
        // string.
        String indicator = "";

        switch (dayOffset) {
            case 1:
                indicator = this.context.getResources().getString(R.string.searchresults_nextday_indicator);
                break;

            case 2:
                indicator = this.context.getResources().getString(R.string.searchresults_twodays_indicator);
                break;

            case 3:
                indicator = this.context.getResources().getString(R.string.searchresults_threedays_indicator);
                break;
        }

        return indicator;
    }

    @Override
    protected final void setCountryCode(String countryCode) {
        // Stores first, then builds the locale from the stored language and the new country.
        this.settings.setCountryCode(countryCode);
        this.applyLocale(new Locale(this.settings.getLanguageCode(), countryCode));
    }

    @Override
    protected final String getCountryCode() {
        return this.settings.getCountryCode();
    }

    @Override
    protected final void setLanguageCode(String languageCode) {
        String tag = TAG;

        this.settings.setLanguageCode(languageCode);
        this.applyLocale(new Locale(languageCode, this.settings.getCountryCode()));
    }

    @Override
    protected final String getLanguageCode() {
        return this.settings.getLanguageCode();
    }

    @Override
    protected final void setCurrencyCode(String currencyCode) {
        // Unlike the country and language setters, this does not reapply the locale.
        this.settings.setCurrencyCode(currencyCode);
    }

    @Override
    protected final String getCurrencyCode() {
        return this.settings.getCurrencyCode();
    }

    @Override
    public final void refreshLocale() {
        this.applyLocale(new Locale(this.settings.getLanguageCode(), this.settings.getCountryCode()));
    }

    private void applyLocale(Locale locale) {
        // On the very first apply the device locale is saved as the initial one; saveInitialLocale
        // also overwrites the stored language, country and currency codes with it.
        if (this.settings.getInitialSystemLocale() == null) {
            this.settings.saveInitialLocale(this.settings.getDeviceLocale());
        }

        Locale mapped = locale;

        // Map the script-tagged Chinese codes to the standard locales
        String language = locale.getLanguage();

        // SettingsStore.getDeviceLocale produces these script-tagged language codes; here they are
        // turned back into the standard zh_CN and zh_TW locales.
        if ("zh-hans".equalsIgnoreCase(language)) {
            mapped = Locale.CHINA;
        }

        if ("zh-hant".equalsIgnoreCase(language)) {
            mapped = Locale.TAIWAN;
        }

        // Apply any mappings
        mapped = localeMapper.resolve(mapped);

        // Apply the locale
        Locale.setDefault(mapped);
        Configuration config = this.context.getResources().getConfiguration();
        config.locale = mapped;
        this.context.getResources().updateConfiguration(config, null);
    }

    /**
     * Compares texts the way readers of the current language sort them.
     */
    public static Collator getCollator() {
        return Collator.getInstance(getCurrentLocale());
    }
}
