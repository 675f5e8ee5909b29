package net.brasaro.android;

import unnamed.MarketProvider;
import unnamed.VersionProvider;

/**
 * Reads the market and the remote config's version from the current settings. The version is the
 * country and language the config was parsed for, so a change of either reparses the stored
 * config.
 */
public final class ClockProvider implements MarketProvider, VersionProvider {
    @Override
    public String getMarket() {
        return SettingsStore.getRefreshedInstance().getCountryCode();
    }

    @Override
    public String getVersion() {
        final SettingsStore settings = SettingsStore.getRefreshedInstance();
        return settings.getCountryCode() + "-" + settings.getLanguageCode();
    }
}
