/*
 * Checks which social log-ins are offered once each service is initialized. Facebook is expected
 * to pick the app id from the second argument, falling back to a global id when that is null, and
 * to offer login. Google and Weibo are expected to offer no login when their SDKs are missing.
 */
package net.brasaro.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.brasaro.android.activity.social.FacebookAvailability;
import net.brasaro.android.activity.social.GoogleAvailability;
import net.brasaro.social.facebook.FacebookSdks;
import net.brasaro.social.facebook.FacebookService;
import net.brasaro.social.googlePlus.GooglePlusService;
import net.brasaro.social.weibo.WeiboService;

@RunWith(RobolectricTestRunner.class)
public class SocialProvidersTest {

    @Test
    public void facebookLogsInWithTheMarketsAppIdOrTheFallbacks() {
        // With "HK" as the second argument, the expected key is the one ending in TW; with null it
        // is the global one.
        FacebookService.initialize("XX", "HK");
        assertEquals("FACEBOOK_APP_ID_TW", FacebookSdks.getSdk().facebookAppKey());
        FacebookService.initialize("XX", null);
        assertEquals("FACEBOOK_APP_ID_GLOBAL", FacebookSdks.getSdk().facebookAppKey());

        assertTrue(new FacebookAvailability().isAvailable());
        assertTrue(FacebookService.getInstance().getProvider().supportsLogin());
        assertEquals("Facebook", FacebookService.getInstance().getProvider().getName());
    }

    @Test
    public void withoutTheirSdksGoogleAndWeiboOfferNoLogin() {
        GooglePlusService.initialize(RuntimeEnvironment.getApplication());
        WeiboService.initialize("key");

        // Passing null as the first argument, the check is expected to report Google as
        // unavailable.
        assertFalse(new GoogleAvailability(null, RuntimeEnvironment.getApplication()).isAvailable());
        assertFalse(GooglePlusService.getInstance().getProvider().supportsLogin());
        assertFalse(WeiboService.getInstance().getProvider().supportsLogin());
        assertEquals("Weibo", WeiboService.getInstance().getProvider().getName());
    }
}
