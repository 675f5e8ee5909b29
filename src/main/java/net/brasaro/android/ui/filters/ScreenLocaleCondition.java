/*
 * Decides from screen size, tablet flag and language whether a feature is available. It returns
 * false only on small screens for certain language groups.
 */
package net.brasaro.android.ui.filters;

import com.solvito.android.database.Point;

import unnamed.FeatureFlags;
import unnamed.LocaleInfo;

public final class ScreenLocaleCondition implements FilterCondition {

    private LocaleInfo localeSource;
    private FeatureFlags screenInfo;

    public ScreenLocaleCondition(LocaleInfo localeSource, FeatureFlags screenInfo) {
        this.localeSource = localeSource;
        this.screenInfo = screenInfo;
    }

    @Override
    public final boolean isAvailable() {
        Point size = screenInfo.getScreenSize();
        // The code is lowercased so that "RU" still matches the lowercase lists.
        String languageCode = localeSource.getLanguageCode().toLowerCase();

        boolean isNotTablet = !screenInfo.isTablet();
        // A screen is small if either side is at most 320; for example, 320 x 480 is small and 480
        // x 800 is not.
        boolean isLowResolutionHardware = size.getY() <= 320 || size.getX() <= 320;

        boolean isInA = LocaleGroups.localeCodesA.contains(languageCode);
        boolean isInB = LocaleGroups.localeCodesB.contains(languageCode);

        // Group A is blocked on any small screen, and group B only on small phones. A small phone
        // set to "ru" or "nl" gets false, while a small tablet set to "nl" gets true.
        boolean shouldNotShow = isLowResolutionHardware && (isInA || (isNotTablet && isInB));

        return !shouldNotShow;
    }
}
