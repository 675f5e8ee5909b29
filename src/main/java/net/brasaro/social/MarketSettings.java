package net.brasaro.social;

/**
 * The market, language, currency and platform that account requests are sent for.
 */
public interface MarketSettings {
    String getNormalizedCountryCode();

    String getDefaultLanguageCode();

    String getCurrencyCode();

    String getPlatformName();

    String getEnvironmentName();
}
