package net.brasaro.android.api;

/**
 * Holds the process-wide localized strings that ApiSettings' static helpers use.
 */
public final class LocalizedText {
    private LocalizedText() {
    }

    public static void setStrings(ApiSettings strings) {
        ApiSettings.setInstance(strings);
    }

    public static String getLanguage() {
        return ApiSettings.getInstance().getLanguageCode();
    }
}
