package net.brasaro.android;

/**
 * The language the app's texts are shown in, as the settings hold it.
 */
public final class LocaleSettings {
    private LocaleSettings() {
    }

    /** The selected language code, e.g. "en". */
    public static String getLanguage() {
        return SettingsStore.getInstance().getLanguageCode();
    }
}
