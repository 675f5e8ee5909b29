/*
 * Stores a remote ad-config payload that gives the recents screen 0 for the es market and 1 for
 * all others. It then asks NoAdsCondition about several screens while switching the country in
 * SettingsStore. The config bundle, settings, device info and payload are all in place before
 * AdManager.init runs.
 */
package net.brasaro.android.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.util.ResourceBundle;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.analytics.UserContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DeviceInfo;
import unnamed.NoAdsCondition;

/**
 * The remote config turns a screen's ad slot off per market.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotRemoteConfigTest {

    @Test
    public void aSlotTurnedOffForTheMarketShowsNoAds() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        SettingsStore settings = SettingsStore.init(context);
        DeviceInfo.initialize(context.getResources(), context.getPackageManager(), AppConfig.getStartupLink());
        new AdConfigStorage(context).setPayload("{\"adSlots\": {\"recents_screen\": {\"es\": 0, \"all\": 1}}}");
        AdManager.init(context);
        NoAdsCondition noAds = new NoAdsCondition();

        // Country ES matches the lowercase es entry, so recents is ad-free there; screens the
        // payload does not name keep their ads.
        settings.setCountryCode("ES");
        assertTrue(noAds.isEligible((Activity) null, UserContext.Recents));
        assertFalse(noAds.isEligible((Activity) null, UserContext.DayView));
        assertFalse(noAds.isEligible((Activity) null, UserContext.Settings));

        // For IT only the all entry applies, so recents shows ads again.
        settings.setCountryCode("IT");
        assertFalse(noAds.isEligible((Activity) null, UserContext.Recents));
    }
}
