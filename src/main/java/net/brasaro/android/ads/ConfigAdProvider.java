/*
 * Answers ad and feature questions from a regional remote config, passing the market from the
 * market provider to the market-specific flags. Its main logic builds the ad unit id, a format
 * string filled with a place name. It uses a per-market template from the config when one exists
 * and the place it needs is present. Otherwise it fills a query string resource with the
 * destination or origin name, or returns an empty string when the search names no place.
 */
package net.brasaro.android.ads;

import net.brasaro.android.LocaleHelper;
import net.brasaro.android.R;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.remoteconfig.ChinaMigrationResult;
import net.brasaro.android.api.remoteconfig.RegionalConfig;

import java.util.Locale;

import unnamed.MarketProvider;
import unnamed.PluginConfig;
import unnamed.QueryStringSource;

public class ConfigAdProvider implements AdRemoteConfig {
    private final RegionalConfig remoteConfig;
    private final MarketProvider marketProvider;

    public ConfigAdProvider(final RegionalConfig remoteConfig, final MarketProvider marketProvider) {
        this.marketProvider = marketProvider;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final PluginConfig getPlugin(String id) {
        return remoteConfig.getPlugin(id, marketProvider.getMarket());
    }

    @Override
    public final boolean isVendorEnabled(String vendor) {
        return remoteConfig.isFeatureEnabledFor(vendor, marketProvider.getMarket());
    }

    @Override
    public final boolean isListAnimationEnabled() {
        return remoteConfig.isListAnimationEnabled(marketProvider.getMarket());
    }

    @Override
    public final boolean isCodeshareEnabled() {
        return remoteConfig.isCodeshareEnabled();
    }

    @Override
    public final boolean isBaggageFeesDisclaimerEnabled() {
        return remoteConfig.isBaggageFeesDisclaimerEnabled();
    }

    @Override
    public final String getAdUnitId(QueryStringSource queryStringSource, Search search){

        // Lower-casing with the root locale keeps the config key the same whatever the device
        // language.
        String market = marketProvider.getMarket().toLowerCase(Locale.ROOT);
        String baseUnitId = remoteConfig.getString(market);

        // A base id is used unless the place that fills it is missing, or the market fills it with the
        // destination and the destination is "everywhere". In that case the canoe query string is used instead.
        if (baseUnitId != null && search != null && (remoteConfig.isPlaceTo(market)
                ? search.getDestination() != null && !isEverywhere(search)
                : search.getOrigin() != null)) {
            // Example: with a template of "flights to %s" and a destination named Paris, the
            // result is "flights to Paris".
            if (remoteConfig.isPlaceTo(market)) {
                return String.format(LocaleHelper.getLocale(), baseUnitId, search.getDestination().getLocalizedName());
            }
            return String.format(LocaleHelper.getLocale(), baseUnitId, search.getOrigin().getLocalizedName());
        }

        String cityName = null;
        if (search != null) {
            // Prefers a destination that is not "everywhere", then falls back to the origin.
            Place place = (search.getDestination() != null) && !isEverywhere(search) ? search.getDestination() : search.getOrigin();
            if (place != null) {
                cityName = place.getLocalizedName();
            }
        }
        if (cityName != null) {
            final String baseQuery =
                    queryStringSource.getQueryString(R.string.ad_provider_query_string_canoe);
            return String.format(LocaleHelper.getLocale(), baseQuery, cityName);

        } else {
            // A missing search or a missing usable place gives an empty string, not null.
            return "";
        }
    }

    @Override
    public final boolean isAdsEnabled() {
        // Reports the config's in-app booking flag for the current market.
        return remoteConfig.isInAppBookingEnabled(marketProvider.getMarket());
    }

    @Override
    public final boolean isChinaMigrated() {
        // Reports the config's inner-active ad flag for the current market.
        return remoteConfig.isInnerActiveAdEnabled(marketProvider.getMarket());
    }

    @Override
    public final boolean isCountryBlocked(String countryCode) {
        // Returns the config's social login flag for this country and the current market.
        return remoteConfig.isSocialLoginEnabled(countryCode, marketProvider.getMarket());
    }

    @Override
    public final ChinaMigrationResult getChinaMigrationResult() {
        return remoteConfig.getChinaMigration();
    }

    // node type 17 marks the destination "everywhere"
    private boolean isEverywhere(Search search) {
        // Callers must check that the destination is non-null before calling, since it is
        // dereferenced here.
        return search.getDestination().nodeType == 17;
    }

}
