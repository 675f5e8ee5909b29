/*
 * Checks ad rules built on AdConfigurator: the placement condition judged per screen, the refresh
 * policy's timing, and which vendors AdNetworkConfig enables. noAdsChecker initializes the shared
 * AdConfigurator with the default placements, the default policy and build flags in which only the
 * paid flag varies. It then wraps the configurator's placement condition in an
 * AdEligibilityChecker. isEligible is always asked with a null activity, so only the UserContext
 * decides, and true means the screen gets no ads.
 */
package net.brasaro.android.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import net.brasaro.android.api.analytics.UserContext;

import org.junit.Test;

import unnamed.ActivityCondition;
import unnamed.AdNetworks;
import unnamed.BuildFlags;
import unnamed.DefaultAdPolicy;

/**
 * Which screens get an ad slot: only those with a placement, none in a paid build; and how often a
 * missing ad config is asked for again.
 */
public class AdPolicyTest {

    /**
     * Each call initializes the shared AdConfigurator again, so the checker reflects only the
     * flags passed here.
     */
    private static AdEligibilityChecker noAdsChecker(boolean paid) {
        AdConfigurator.initialize(new AdNetworkConfig(AdNetworks.getInstance()), flags(paid),
                AdConfigurator.getDefaultPlacements(), new DefaultAdPolicy(), AdConfigurator.getRefreshPolicy(), null);
        return new AdEligibilityChecker(Arrays.<ActivityCondition>asList(AdConfigurator.getInstance().getPlacementCondition()));
    }

    @Test
    public void onlyScreensWithAPlacementShowAds() {
        AdEligibilityChecker noAds = noAdsChecker(false);
        // Recents and DayView have placements and so may show ads, while Watched and Settings are
        // judged ad-free.
        assertFalse(noAds.isEligible((Activity) null, UserContext.Recents));
        assertFalse(noAds.isEligible((Activity) null, UserContext.DayView));
        assertTrue(noAds.isEligible((Activity) null, UserContext.Watched));
        assertTrue(noAds.isEligible((Activity) null, UserContext.Settings));
    }

    @Test
    public void aPaidBuildShowsNoAds() {
        // Home is ad-free once the paid flag is set.
        assertTrue(noAdsChecker(true).isEligible((Activity) null, UserContext.Home));
    }

    @Test
    public void aMissingConfigIsAskedForAgainOnlyAfterTheInterval() {
        AdConfigurator.RefreshPolicy policy = AdConfigurator.getRefreshPolicy();
        // With 0 as the first argument a request is due at once. From 1000 ms, 59 s later is not
        // due and exactly 60 s later is, so the interval is inclusive at 60 000 ms.
        assertTrue(policy.isDue(0L, 1000L));
        assertFalse(policy.isDue(1000L, 1000L + 59 * 1000L));
        assertTrue(policy.isDue(1000L, 1000L + 60 * 1000L));
    }

    @Test
    public void innerActiveIsOffWithoutItsSdk() {
        AdNetworkConfig networks = new AdNetworkConfig(AdNetworks.getInstance());
        // With the networks on this test's classpath, InnerActive is off and DFP on.
        assertFalse(networks.isEnabled(VendorType.InnerActive));
        assertTrue(networks.isEnabled(VendorType.DFP));
    }

    /**
     * Only isPaid varies; the other answers describe a release, non-debug, non-Chinese build of
     * the app's package.
     */
    private static BuildFlags flags(final boolean paid) {
        return new BuildFlags() {
            public boolean isPaid() {
                return paid;
            }

            public String getManifestPackage() {
                return "net.brasaro.android";
            }

            public boolean isRelease() {
                return true;
            }

            public boolean isChineseBuild() {
                return false;
            }

            public boolean isDebugInfo() {
                return false;
            }

            public boolean isDebug() {
                return false;
            }
        };
    }
}
