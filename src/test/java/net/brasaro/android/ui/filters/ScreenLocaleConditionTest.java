/*
 * Builds a ScreenLocaleCondition from a stub locale that varies only the language code and a stub
 * device that varies the screen size and tablet flag, then checks isAvailable for five cases.
 */
package net.brasaro.android.ui.filters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvito.android.database.Point;

import org.junit.Test;

import unnamed.FeatureFlags;
import unnamed.LocaleInfo;

/**
 * Small screens hide the feature for the long-word languages: group A everywhere, group B on
 * phones only.
 */
public class ScreenLocaleConditionTest {

    /**
     * Only language, size and tablet change between cases; the locale and country strings are the
     * same for every call.
     */
    private static boolean available(final String language, final int width, final int height, final boolean tablet) {
        LocaleInfo locale = new LocaleInfo() {
            @Override public String getLocale() { return "GBP"; }
            @Override public String getLanguageCode() { return language; }
            @Override public String getCountryCode() { return "GB"; }
        };
        FeatureFlags screen = new FeatureFlags() {
            @Override public boolean isEnabled() { return false; }
            @Override public boolean isTablet() { return tablet; }
            @Override public Point getScreenSize() { return new Point(width, height); }
        };
        return new ScreenLocaleCondition(locale, screen).isAvailable();
    }

    @Test
    public void smallScreensHideItForLongWordLanguages() {
        // Upper-case "NL" is hidden on a 320 by 480 phone, so case does not stop a match, while
        // "nl" on a tablet of that size is shown. "ru" is hidden even on a tablet with the sides
        // swapped, but a 360 by 640 phone is large enough to show it.
        assertFalse(available("NL", 320, 480, false));
        assertTrue(available("nl", 320, 480, true));
        assertFalse(available("ru", 480, 320, true));
        assertTrue(available("en", 320, 480, false));
        assertTrue(available("ru", 360, 640, false));
    }
}
