package net.brasaro.android.api;

import net.brasaro.android.SettingsStore;

/**
 * The session's first three analytics dimensions, read from the settings as they are now: the
 * market (home country), the language and the currency.
 */
public final class SessionInfo {

    private SessionInfo() {
    }

    public static String primaryDimension() {
        return SettingsStore.getInstance().getCountryCode();
    }

    public static String secondaryDimension() {
        return SettingsStore.getInstance().getLanguageCode();
    }

    public static String tertiaryDimension() {
        return SettingsStore.getInstance().getCurrencyCode();
    }
}
