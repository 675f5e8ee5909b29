/*
 * Sets up config, currencies, device info and a Spanish euro settings profile, then constructs
 * CustomDimensionTracker and records every dimension it hands to the sink. Construction alone
 * pushes the values; nothing else is called before the assertions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.InputStreamReader;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomDimensionTrackerTest {

    @Test
    public void setsTheSessionMarketplaceAndDeviceSlotsOnTheSink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        // Currency data is parsed as UTF-8 from the currencies_data.json asset before the tracker
        // is built.
        Currencies.initialize(new CurrencyJsonParser(new InputStreamReader(app.getAssets().open("currencies_data.json"), "UTF-8")));
        // Stub marketplace: it reports google, has no store link, and no marketplace id matches.
        DeviceInfoImpl.init(app.getResources(), app.getPackageManager(), new MarketplaceInfo() {
            @Override
            public String getMarketplace() {
                return "google";
            }

            @Override
            public String getStoreLink(String packageName) {
                return null;
            }

            @Override
            public boolean hasStoreLink() {
                return false;
            }

            @Override
            public boolean isMarketplace(int id) {
                return false;
            }
        });
        SettingsStore settings = SettingsStore.getInstance(app);
        settings.setCountryCode("ES");
        settings.setCurrencyCode("EUR");
        AnalyticsConfig config = AppConfig.getAnalyticsConfig();
        // A TreeMap keeps its keys in ascending order, so the keySet string comes out the same
        // whatever order the sink is called in.
        final Map<Integer, String> dimensions = new TreeMap<Integer, String>();

        new CustomDimensionTracker(settings, config, new CustomDimensionTracker.Sink() {
            @Override
            public void setCustomDimension(int index, String value) {
                dimensions.put(index, value);
            }
        });

        // Exactly five slots are set; indexes 4 to 6, 8 and 9 stay unset.
        assertEquals("[1, 2, 3, 7, 10]", dimensions.keySet().toString());
        assertEquals("ES", dimensions.get(1));
        assertEquals(settings.getLanguageCode(), dimensions.get(2));
        assertEquals("EUR", dimensions.get(3));
        assertEquals(config.getMarketplaceName(), dimensions.get(7));
        // Slot 10 holds the device type, which is phone under this test setup.
        assertEquals("phone", dimensions.get(10));
    }
}
