/*
 * Read-only view of the regional configuration: feature flags, per-region ad, social and plugin
 * settings, text lookups and the China migration result.
 */
package net.brasaro.android.api.remoteconfig;

import unnamed.PluginConfig;

public interface RegionalConfig extends FeatureFlags {

    /**
     * JsonRegionalConfig picks the key's entry under adConfig.afsSearchString and returns its
     * "text" value, or null.
     */
    public abstract String getString(String key);

    public ChinaMigrationResult getChinaMigration();

    public boolean isFeatureEnabledFor(String slot, String region);

    public boolean isPlaceTo(String string);

    public boolean isSocialLoginEnabled(String provider, String region);

    public boolean isInAppBookingEnabled(String region);

    public PluginConfig getPlugin(String plugin, String region);

    public boolean isInnerActiveAdEnabled(String region);

    public boolean isListAnimationEnabled(String region);
}
