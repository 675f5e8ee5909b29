/*
 * Checks price formatting and currency lookup through LocalizedStrings. Setup loads app
 * configuration, the bundled currency table, a fresh SettingsStore and the LocalizedText strings.
 * Symbol placement, grouping and decimal marks follow the selected currency. The last two tests
 * replace the currency table with empty or malformed data. The default locale captured when the
 * test object is created is restored after each test.
 */
package net.brasaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.ResourceBundle;

import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.LocalizedText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Currencies;
import unnamed.CurrencyJsonParser;

@RunWith(RobolectricTestRunner.class)
public class LocalizedStringsTest {
    private final Locale originalLocale = Locale.getDefault();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        Currencies.initialize(new CurrencyJsonParser(new InputStreamReader(context.getAssets().open("currencies_data.json"), "UTF-8")));
        // SettingsStore keeps a static instance. It is cleared through reflection so that init
        // runs against this test's application instead of finding one left by an earlier test.
        Field instance = SettingsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SettingsStore.init(context);
        LocalizedText.setStrings(new LocalizedStrings(context));
    }

    @After
    public void tearDown() {
        Locale.setDefault(originalLocale);
    }

    @Test
    public void pricesFollowTheChosenCurrency() {
        LocalizedStrings.setSelectedCurrency("GBP");
        // The second argument true adds the symbol; the third argument true rounds to whole units,
        // turning 1234.5 into £1,235.
        assertEquals("£1,234.50", LocalizedStrings.formatPrice(1234.5f, true, false));
        assertEquals("£1,235", LocalizedStrings.formatPrice(1234.5f, true, true));

        LocalizedStrings.setSelectedCurrency("EUR");
        // EUR puts the symbol after the amount, groups with a dot and uses a comma for decimals.
        // With false as the second argument the symbol is left out.
        assertEquals("1.234,50 €", LocalizedStrings.formatPrice(1234.5f, true, false));
        assertEquals("1.234,50", LocalizedStrings.formatPrice(1234.5f, false, false));
        assertEquals("€", LocalizedStrings.getCurrencySymbol());
    }

    @Test
    public void currencyWithoutDecimalsIsWrittenInWholeUnits() {
        LocalizedStrings.setSelectedCurrency("JPY");
        // A currency without decimals rounds 12345.6 up to ¥12,346.
        assertEquals("¥12,346", LocalizedStrings.formatPrice(12345.6f, true, false));
    }

    @Test
    public void missingCurrencyDataFallsBackToTheCode() throws IOException {
        LocalizedStrings.setSelectedCurrency("GBP");
        // An empty list replaces the table, so GBP has no data. The price falls back to the code,
        // a space and two decimals.
        Currencies.initialize(new CurrencyJsonParser(new StringReader("{\"currencies\":[]}")));

        assertTrue(LocalizedStrings.getCurrencyCodes().isEmpty());
        assertEquals("GBP 99.00", LocalizedStrings.formatPrice(99f, true, false));
    }

    @Test(expected = IOException.class)
    public void unreadableCurrencyDataKeepsTheTable() throws IOException {
        // The truncated JSON must throw IOException, which the test expects. The finally block
        // checks that the five codes from the table loaded in setUp survive the failed load.
        try {
            Currencies.initialize(new CurrencyJsonParser(new StringReader("{\"currencies\": [")));
        } finally {
            assertEquals(5, Currencies.getCodes().size());
        }
    }
}
