/*
 * Loads AppConfig from property bundles and reads the values back through its getters. bundle
 * parses an inline properties string into a PropertyResourceBundle, so each test states its whole
 * config. The last test loads the configuration bundle from the test resources and checks that
 * every endpoint points at this machine.
 */
package net.brasaro.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    private static ResourceBundle bundle(String properties) throws IOException {
        return new PropertyResourceBundle(new StringReader(properties));
    }

    @Test
    public void readsTheBundle() throws IOException {
        // debug, chineseBuild, the manifest package and the amazon marketplace drive the flags,
        // store link, tracking id and marketplace key asserted below.
        AppConfig.load(bundle("debug=true\nchineseBuild=true\nmanifestPackage=a.b\ntargetMarketplace=amazon\n"
                + "baseUrl=http://127.0.0.1:1/\nchinaBaseUrl=http://127.0.0.1:2/\nbaseTestUrl=http://127.0.0.1:3/\n"
                + "initialPageSize=15\nversionName=2.1\n"));

        assertTrue(AppConfig.getBuildConfig().isDebug());
        assertTrue(AppConfig.getBuildConfig().isChineseBuild());
        assertEquals("a.b", AppConfig.getBuildConfig().getManifestPackage());
        assertTrue(AppConfig.getStartupLink().hasStoreLink());
        // The Amazon store link is built from the package given to getStoreLink.
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=a.b", AppConfig.getStartupLink().getStoreLink("a.b"));
        // Index 2 of the base URLs holds baseTestUrl.
        assertEquals("http://127.0.0.1:3/", AppConfig.getEndpoints().getBaseUrls()[2]);
        assertEquals(15, AppConfig.getVersionInfo().getInitialPageSize());
        assertEquals("DEBUG_TRACKING_ID", AppConfig.getAnalyticsConfig().getTrackingId());
        assertEquals("AMAZON_API_KEY", AppConfig.getCrashReportingConfig().getMarketplaceKey());
        // The Chinese-build flag set by load is also seen through ApplicationServices.
        assertTrue(ApplicationServices.getBuildFlags().isChineseBuild());
    }

    @Test
    public void missingKeysReadAsDefaults() throws IOException {
        // Only baseUrl is given, so every other key falls back to its default: not debug, no store
        // link, increment 0 and marketplace Android_Google.
        AppConfig.load(bundle("baseUrl=http://127.0.0.1:1/\n"));

        assertFalse(AppConfig.getBuildConfig().isDebug());
        assertFalse(AppConfig.getStartupLink().hasStoreLink());
        assertEquals(0, AppConfig.getVersionInfo().getPageSizeIncrement());
        assertEquals("Android_Google", AppConfig.getAnalyticsConfig().getMarketplaceName());
    }

    @Test
    public void bundledConfigurationPointsEveryServiceAtThisMachine() {
        AppConfig.load(ResourceBundle.getBundle("configuration"));

        for (String url : AppConfig.getEndpoints().getBaseUrls()) {
            // The url doubles as the assertion message, so a failure names the endpoint that is
            // not local.
            assertTrue(url, url.startsWith("http://127.0.0.1:"));
        }
    }
}
