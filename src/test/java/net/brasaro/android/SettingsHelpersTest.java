/*
 * Covers small helpers behind the settings screens: currency and language names from NameLookup,
 * country names from CountryNames in the default locale, language availability that depends on
 * free storage, and the toast SocialSyncCallback shows when clearing account history fails.
 */
package net.brasaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import net.brasaro.android.api.LanguageAvailability;
import net.brasaro.android.utility.CountryNames;
import net.brasaro.social.errors.AuthenticationLoginError;

import unnamed.NameLookup;
import unnamed.StorageInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelpersTest {

    @Test
    public void currencyRowShowsNameAndSymbolInTheUserLanguage() {
        assertEquals("Euro", NameLookup.forCode("EUR").getLanguageName(Locale.UK));
        assertEquals("€", NameLookup.forCode("EUR").getCurrencyName(Locale.GERMANY));
        // For an unknown code, the code itself is returned.
        assertEquals("XQZ", NameLookup.forCode("XQZ").getLanguageName(Locale.UK));
    }

    @Test
    public void countryNamesFollowTheCurrentLocale() {
        // The default locale is changed for this check and set back to Locale.UK in finally, so
        // later tests see a known locale even if the assertion fails.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("Spanien", new CountryNames().getDisplayCountry(new Locale("", "ES")));
        } finally {
            Locale.setDefault(Locale.UK);
        }
    }

    @Test
    public void onlyOfferedLanguagesAreAvailable() {
        // Both a language code that is not offered and null give false.
        assertFalse(LanguageAvailability.isAvailable("tlh"));
        assertFalse(LanguageAvailability.isAvailable(null));
    }

    @Test
    public void anOfferedLanguageNeedsRoomForItsData() {
        // registerStats takes the total, free and available block counts. With 1000 available
        // blocks German is unavailable; with 10000 it becomes available.
        ShadowStatFs.registerStats(StorageInfo.getInternalDir(), 100000, 1000, 1000);
        assertFalse(LanguageAvailability.isAvailable("de"));
        ShadowStatFs.registerStats(StorageInfo.getInternalDir(), 100000, 10000, 10000);
        assertTrue(LanguageAvailability.isAvailable("de"));
    }

    @Test
    public void failedAccountHistoryClearIsToldToTheUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null error posts nothing; after the main looper is idled, no toast has appeared.
        new SocialSyncCallback(activity, new Handler(Looper.getMainLooper())).onResult(null);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());

        // A non-null error posts through the handler. Idling the main looper runs that post, which
        // shows the allhistory_clear_failed text.
        new SocialSyncCallback(activity, new Handler(Looper.getMainLooper())).onResult(AuthenticationLoginError.values()[0]);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.allhistory_clear_failed), ShadowToast.getTextOfLatestToast());
    }
}
