/*
 * Checks that SettingsStore keeps choices in storage, replaces a stored currency code the currency
 * table cannot back with the language default, picks the debug endpoint from an index or a custom
 * URL, and tells a fresh install from an upgrade on restore. Each test first loads the
 * configuration and the currency table, then clears the store's static singleton by reflection, so
 * the init call inside the test builds a new store. Clearing it again after each test keeps a
 * store made here from reaching the next test.
 */
package net.brasaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ResourceBundle;

import net.brasaro.android.api.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import unnamed.Currencies;
import unnamed.CurrencyJsonParser;

@RunWith(RobolectricTestRunner.class)
// Unit test on a bare application: the app's own start-up would set the state it checks.
@Config(application = android.app.Application.class)
public class SettingsStoreTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Configuration and currencies are loaded before any store exists, so that stores made
        // later in the test find both in place.
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        Currencies.initialize(new CurrencyJsonParser(new InputStreamReader(context.getAssets().open("currencies_data.json"), "UTF-8")));
        // The clear runs last in set-up, so a store left by an earlier test cannot be returned by
        // SettingsStore.init.
        dropInstance();
    }

    @After
    public void tearDown() throws Exception {
        dropInstance();
    }

    /**
     * Nulls the private static field named "instance", which makes the next SettingsStore.init
     * build a new object; if that field is renamed, getDeclaredField throws NoSuchFieldException
     * and every test fails in set-up.
     */
    private static void dropInstance() throws Exception {
        Field instance = SettingsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void choicesSurviveANewInstance() throws Exception {
        SettingsStore first = SettingsStore.init(context);
        first.setCurrencyCode("JPY");
        first.setCountryCode("DE");

        // Only the static reference is dropped, not the stored preferences, so the second store
        // has to read the values the first one wrote.
        dropInstance();
        SettingsStore second = SettingsStore.init(context);

        // Proves the second store is a different object, so the matching values below come from
        // storage rather than from fields in memory.
        assertTrue(first != second);
        assertEquals("JPY", second.getCurrency());
        assertEquals("DE", second.getCountry());
    }

    @Test
    public void unsupportedStoredCurrencyIsDroppedForTheLanguageDefault() {
        SettingsStore settings = SettingsStore.init(context);
        settings.setLanguageCode("en");
        settings.setCurrencyCode("XYZ");

        // The device language (en in the test host) belongs to the GB market.
        assertEquals("GBP", settings.getCurrencyCode());
    }

    @Test
    public void debugEndpointFollowsIndexUntilACustomUrlIsSet() {
        SettingsStore settings = SettingsStore.init(context);
        String[] baseUrls = AppConfig.getEndpoints().getBaseUrls();
        // With no index set, index 0 is used; the test needs at least three configured base URLs
        // for index 2 below.
        assertEquals(baseUrls[0], settings.getDebugEndpoint());

        settings.setDebugBaseUrlIndex(2);
        assertEquals(baseUrls[2], settings.getDebugEndpoint());

        settings.setDebugBaseUrlCustom("http://127.0.0.1:9999/");
        // A custom URL takes precedence over the index chosen earlier.
        assertEquals("http://127.0.0.1:9999/", settings.getDebugEndpoint());

        // Choosing an index after a custom URL makes the indexed URL win again: index 1 gives
        // baseUrls[1], not the custom address.
        settings.setDebugBaseUrlIndex(1);
        assertEquals(baseUrls[1], settings.getDebugEndpoint());
    }

    @Test
    public void restoreOnAFreshInstallIsNotAnUpgrade() {
        SettingsStore settings = SettingsStore.init(context);
        // Nothing was stored before restore, so it reports a fresh install.
        settings.restore();
        assertFalse(settings.isAppUpgrade());
    }

    @Test
    public void restoreAfterAnEarlierInstallIsAnUpgrade() {
        SettingsStore settings = SettingsStore.init(context);
        // Storing any choice before restore is enough for restore to count the run as an upgrade.
        settings.setLanguageCode("de");
        settings.restore();
        assertTrue(settings.isAppUpgrade());
    }
}
