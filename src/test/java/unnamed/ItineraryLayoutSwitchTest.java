/*
 * Loads the real config, stores a remote payload, and asks ItineraryLayoutDelegate for a layout id
 * under different countries and gate values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ResourceBundle;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.ads.AdConfigStorage;
import net.brasaro.android.ads.AdManager;
import net.brasaro.android.api.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The results screen's drawer layout follows the config's list animation switch for the market;
 * the filters layout wins when its gate is on.
 */
@RunWith(RobolectricTestRunner.class)
public class ItineraryLayoutSwitchTest {

    @Test
    public void theDrawerLayoutFollowsTheMarketsSwitch() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        SettingsStore settings = SettingsStore.init(context);
        DeviceInfo.initialize(context.getResources(), context.getPackageManager(), AppConfig.getStartupLink());
        // The list-animation switch is 0 for es and, through the all key, 1 for every other
        // market.
        new AdConfigStorage(context).setPayload(
                "{\"Screens\": {\"DayView\": {\"ListAnimations\": {\"es\": 0, \"all\": 1}}}}");
        AdManager.init(context);
        // A gate that is always off, so the country switch alone decides the layout.
        FeatureGate off = () -> false;

        // Spain's 0 selects the static drawer layout.
        settings.setCountryCode("ES");
        assertEquals(R.layout.activity_itinerary_results_drawer_static,
                new ItineraryLayoutDelegate(AdManager.getInstance().getRemoteConfig(), off).get().intValue());
        // Italy has no entry and falls back to the all value of 1, so the animated drawer is used.
        settings.setCountryCode("IT");
        assertEquals(R.layout.activity_itinerary_results_drawer,
                new ItineraryLayoutDelegate(AdManager.getInstance().getRemoteConfig(), off).get().intValue());
        // With the gate on, the filters layout wins while the country is still Italy.
        assertEquals(R.layout.activity_itinerary_result_with_filters,
                new ItineraryLayoutDelegate(AdManager.getInstance().getRemoteConfig(), () -> true).get().intValue());
    }
}
