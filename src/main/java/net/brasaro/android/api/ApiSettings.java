package net.brasaro.android.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.CurrencyFormat;
import unnamed.Currencies;

/**
 * Locale-dependent labels and the user's language, country and currency. Subclasses store the
 * choices; the static helpers act on the instance installed by LocalizedText.setStrings.
 */
public abstract class ApiSettings {
    private static final List<String> LANGUAGE_CODES = Collections.unmodifiableList(Arrays.asList(
            "en", "de", "es", "fr", "it", "ja", "ko", "nl", "pt", "ru", "id", "zh-hans", "zh-hant"));

    private static final List<String> COUNTRY_CODES = Collections.unmodifiableList(Arrays.asList(
            "GB", "US", "DE", "ES", "FR", "IT", "JP", "KR", "NL", "PT", "RU", "ID", "CN", "TW"));

    /**
     * The market a language belongs to when the device gives no usable country.
     */
    private static final Map<String, String> LANGUAGE_COUNTRY_MAP = new LinkedHashMap<String, String>();

    static {
        LANGUAGE_COUNTRY_MAP.put("en", "GB");
        LANGUAGE_COUNTRY_MAP.put("de", "DE");
        LANGUAGE_COUNTRY_MAP.put("es", "ES");
        LANGUAGE_COUNTRY_MAP.put("fr", "FR");
        LANGUAGE_COUNTRY_MAP.put("it", "IT");
        LANGUAGE_COUNTRY_MAP.put("ja", "JP");
        LANGUAGE_COUNTRY_MAP.put("ko", "KR");
        LANGUAGE_COUNTRY_MAP.put("nl", "NL");
        LANGUAGE_COUNTRY_MAP.put("pt", "PT");
        LANGUAGE_COUNTRY_MAP.put("ru", "RU");
        LANGUAGE_COUNTRY_MAP.put("id", "ID");
        LANGUAGE_COUNTRY_MAP.put("zh-hans", "CN");
        LANGUAGE_COUNTRY_MAP.put("zh-hant", "TW");
    }

    private static ApiSettings instance;

    static void setInstance(ApiSettings settings) {
        instance = settings;
    }

    static ApiSettings getInstance() {
        return instance;
    }

    public abstract String getAnyCityLabel();

    public abstract String getMultipleAirlinesLabel();

    public abstract String getDistanceUnitLabel(boolean useMetric);

    public abstract boolean isMetricDistance();

    public abstract String formatDuration(int durationInMinutes);

    public abstract String getDayOffsetIndicator(int dayOffset);

    /** A number of days, e.g. "3 days". */
    public abstract String formatDays(int days);

    /** A number of nights, e.g. "2 nights". */
    public abstract String formatNights(int nights);

    protected abstract void setCountryCode(String countryCode);

    protected abstract String getCountryCode();

    protected abstract void setLanguageCode(String languageCode);

    protected abstract String getLanguageCode();

    protected abstract void setCurrencyCode(String currencyCode);

    protected abstract String getCurrencyCode();

    public abstract void refreshLocale();

    /**
     * A distance given in kilometres, in the user's unit and rounded: e.g. 12.4 gives "12 km", or
     * "8 mi" where distances are not metric.
     */
    public static String formatDistance(double kilometres) {
        boolean metric = instance.isMetricDistance();
        long value = Math.round(metric ? kilometres : kilometres / 1.609344);
        return value + " " + instance.getDistanceUnitLabel(metric);
    }

    public static List<String> getLanguageCodes() {
        return LANGUAGE_CODES;
    }

    public static List<String> getSupportedLanguages() {
        return getLanguageCodes();
    }

    public static List<String> getCountryCodes() {
        return COUNTRY_CODES;
    }

    public static List<String> getSupportedCountries() {
        return getCountryCodes();
    }

    public static Map getLanguageCountryMap() {
        return LANGUAGE_COUNTRY_MAP;
    }

    /**
     * The currencies of the bundled data file; empty when it could not be read.
     */
    public static List<String> getCurrencyCodes() {
        return new ArrayList<String>(Currencies.getCodes());
    }

    /**
     * The locale LocalizedStrings last applied; it makes the user's locale the JVM default.
     */
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static Locale getCurrentLocale() {
        return getLocale();
    }

    public static String getLanguage() {
        return instance.getLanguageCode();
    }

    public static String getUserLanguage() {
        return instance.getLanguageCode();
    }

    public static String getSelectedLanguage() {
        return instance.getLanguageCode();
    }

    public static void setSelectedLanguage(String languageCode) {
        instance.setLanguageCode(languageCode);
    }

    public static String getUserBillingCountry() {
        return instance.getCountryCode();
    }

    public static String getHomeCountry() {
        return instance.getCountryCode();
    }

    public static void setHomeCountry(String countryCode) {
        instance.setCountryCode(countryCode);
    }

    /** The id of the home country's place, where a search starts without a location; 0 when unknown. */
    public static long getDefaultPlaceId() {
        net.brasaro.android.api.model.Place country = net.brasaro.android.api.model.Place.codec().getPlace(getHomeCountry());
        return country == null ? 0 : country.oid;
    }

    public static String getUserCurrency() {
        return instance.getCurrencyCode();
    }

    public static String getSelectedCurrency() {
        return instance.getCurrencyCode();
    }

    public static void setSelectedCurrency(String currencyCode) {
        instance.setCurrencyCode(currencyCode);
    }

    public static String getCurrencySymbol() {
        return currentFormat().getSymbol();
    }

    /**
     * The price in the user's currency. includeCurrencyCode adds the currency's symbol on its
     * side; trimDecimalPlaces rounds to whole units.
     */
    public static String formatPrice(float price, boolean includeCurrencyCode, boolean trimDecimalPlaces) {
        return currentFormat().format(price, includeCurrencyCode, trimDecimalPlaces);
    }

    /**
     * A currency missing from the data file (or all of them, when the file could not be read) is
     * written with its code as symbol and the platform's digit count.
     */
    private static CurrencyFormat currentFormat() {
        String code = instance.getCurrencyCode();
        CurrencyFormat format = Currencies.get(code);
        if (format == null) {
            int digits = 2;
            try {
                digits = Math.max(0, Currency.getInstance(code).getDefaultFractionDigits());
            } catch (IllegalArgumentException e) {
            }
            format = new CurrencyFormat(code, code, digits, true, true, ",", ".");
        }
        return format;
    }

    /**
     * The service addresses of the app's "configuration" bundle, among them the remote config URL.
     */
    public static SearchParams getConfigParams() {
        return new SearchParams(java.util.ResourceBundle.getBundle("configuration"));
    }
}
