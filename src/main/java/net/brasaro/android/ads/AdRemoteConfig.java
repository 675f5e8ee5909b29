package net.brasaro.android.ads;

import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.remoteconfig.ChinaMigrationResult;
import net.brasaro.android.api.remoteconfig.FeatureFlags;
import net.brasaro.android.api.remoteconfig.FeatureSwitch;

import unnamed.ConfigProvider;
import unnamed.QueryStringSource;

/**
 * Remote configuration for ads: feature flags and switches, ad unit ids per search, and vendor and
 * country gating.
 */
public interface AdRemoteConfig extends FeatureFlags, FeatureSwitch, ConfigProvider {

    public boolean isChinaMigrated();

    public ChinaMigrationResult getChinaMigrationResult();

    public String getAdUnitId(QueryStringSource queryStringSource, Search search);

    boolean isAdsEnabled();

    boolean isVendorEnabled(String str);

    public boolean isCountryBlocked(String str);

    /**
     * Ads are on when the config enables them for the market.
     */
    default boolean isEnabled() {
        return isAdsEnabled();
    }

    /**
     * True when the config enables the given ad slot for the market.
     */
    default boolean isAdPartner(String slot) {
        return isVendorEnabled(slot);
    }

    /**
     * The switch read by screens that animate their lists.
     */
    @Override
    default boolean isAvailable() {
        return isListAnimationEnabled();
    }
}
