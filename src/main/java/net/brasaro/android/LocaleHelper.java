package net.brasaro.android;

import java.util.Locale;

/**
 * The locale of the user's language and country settings, for formatting text shown to them.
 */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    public static Locale getLocale() {
        final SettingsStore settings = SettingsStore.getRefreshedInstance();
        return new Locale(settings.getLanguageCode(), settings.getCountryCode());
    }
}
