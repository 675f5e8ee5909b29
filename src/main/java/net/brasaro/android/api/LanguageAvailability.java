package net.brasaro.android.api;

import unnamed.StorageConfig;
import unnamed.StorageInfo;

/**
 * Whether the app can switch to a language: it must be one of the offered languages, and the
 * storage location in use (StorageConfig) must have room for the language's localized data.
 */
public final class LanguageAvailability {
    /**
     * Free megabytes the localized strings and place names of a language need.
     */
    static final double REQUIRED_MB = 10;

    private LanguageAvailability() {
    }

    public static boolean isAvailable(String languageCode) {
        if (languageCode == null || !ApiSettings.getLanguageCodes().contains(languageCode)) {
            return false;
        }
        double free = StorageInfo.getSize(StorageConfig.useInternalStorage
                ? StorageInfo.getInternalDir() : StorageInfo.getExternalDir());
        return free >= REQUIRED_MB;
    }
}
