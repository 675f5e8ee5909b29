/*
 * Static shortcuts over the ApiSettings instance: setStrings installs it, and every other method
 * reads ApiSettings.getInstance() at call time, so a later setStrings takes effect at once for all
 * callers.
 */
package net.brasaro.android.api;

/**
 * Holds the process-wide localized strings that ApiSettings' static helpers use.
 */
public final class LocalizedText {
    private LocalizedText() {
    }

    /**
     * Replaces the process-wide instance; strings already formatted keep their old language.
     */
    public static void setStrings(ApiSettings strings) {
        ApiSettings.setInstance(strings);
    }

    public static String getLanguage() {
        return ApiSettings.getInstance().getLanguageCode();
    }

    public static String formatDays(int days) {
        return ApiSettings.getInstance().formatDays(days);
    }

    public static String formatNights(int nights) {
        return ApiSettings.getInstance().formatNights(nights);
    }

    public static String formatDuration(int durationInMinutes) {
        return ApiSettings.getInstance().formatDuration(durationInMinutes);
    }

    public static String getDayOffsetIndicator(int dayOffset) {
        return ApiSettings.getInstance().getDayOffsetIndicator(dayOffset);
    }
}
