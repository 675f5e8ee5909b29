/*
 * Tests two kinds of ad-gating checks, each asking whether a rule applies through isEligible. One
 * is a policy built from an in-memory app config with a marketplace and a paid flag. The others
 * are two activity-state conditions checked on a Robolectric activity as it finishes and then is
 * destroyed.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ResourceBundle;

import net.brasaro.android.ads.AdLoadPolicy;
import net.brasaro.android.api.analytics.UserContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The rules that keep ads out: a paid build on marketplace 2, and a screen that is finishing or
 * destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConditionRulesTest {

    /**
     * Answers targetMarketplace with the given name, isPaid with the flag as text, and every other
     * key with "false". The empty key list means only direct lookups find values.
     */
    private static AppConfig config(final String marketplace, final boolean paid) {
        return new AppConfig(new ResourceBundle() {
            @Override
            protected Object handleGetObject(String key) {
                if ("targetMarketplace".equals(key)) {
                    return marketplace;
                }
                return "isPaid".equals(key) ? String.valueOf(paid) : "false";
            }

            @Override
            public java.util.Enumeration<String> getKeys() {
                return java.util.Collections.emptyEnumeration();
            }
        });
    }

    private static boolean paidPolicy(String marketplace, boolean paid) {
        AppConfig config = config(marketplace, paid);
        // Build flags and marketplace info share one config, so both read the same marketplace and
        // paid values. The activity is null, so only the config decides.
        return new AdLoadPolicy(new BuildFlagsImpl(config), new MarketplaceInfoImpl(config))
                .isEligible(null, UserContext.Home);
    }

    @Test
    public void aPaidBuildOnMarketplaceTwoGetsNoAds() {
        // Of the three cases, only a paid build on "samsung" makes the policy apply.
        assertTrue(paidPolicy("samsung", true));
        assertFalse(paidPolicy("samsung", false));
        assertFalse(paidPolicy("google", true));
    }

    @Test
    public void aScreenOnItsWayOutGetsNoAds() {
        // setup drives the activity to the resumed state, where neither condition applies.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertFalse(new PrimaryActivityCondition().isEligible(activity, UserContext.Home));
        assertFalse(new SecondaryActivityCondition().isEligible(activity, UserContext.Home));

        // Finishing is enough for the primary condition; the secondary one is checked only after
        // destroy.
        activity.finish();
        assertTrue(new PrimaryActivityCondition().isEligible(activity, UserContext.Home));
        controller.pause().stop().destroy();
        assertTrue(new SecondaryActivityCondition().isEligible(activity, UserContext.Home));
    }
}
