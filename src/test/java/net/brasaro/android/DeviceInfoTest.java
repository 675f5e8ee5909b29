/*
 * Checks how DeviceInfo classifies the device from the target marketplace in AppConfig and from
 * the screen qualifiers. The start helper loads a one-line configuration, initializes DeviceInfo
 * from the resources, the package manager and AppConfig's startup link, and then returns the
 * singleton. AppConfig is loaded first so the link passed on comes from this test's configuration.
 */
package net.brasaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;
import java.io.StringReader;
import java.util.PropertyResourceBundle;

import net.brasaro.android.api.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private static DeviceInfo start(String marketplace) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The text is parsed as a properties file, so the newline ends the single key=value entry.
        AppConfig.load(new PropertyResourceBundle(new StringReader("targetMarketplace=" + marketplace + "\n")));
        DeviceInfo.initialize(context.getResources(), context.getPackageManager(), AppConfig.getStartupLink());
        return DeviceInfo.getInstance();
    }

    @Test
    public void phoneByDefault() throws IOException {
        DeviceInfo device = start("google");
        assertTrue(device.isPhone());
        assertEquals("android", device.getPlatformName());
    }

    @Test
    public void tvMarketplaceIsNeverAPhone() throws IOException {
        // The marketplace xiaomitv makes the device a TV, not a phone, with the platform name
        // androidtv.
        DeviceInfo device = start("xiaomitv");
        assertTrue(device.isTv());
        assertFalse(device.isPhone());
        assertEquals("androidtv", device.getPlatformName());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void wideScreenIsATablet() throws IOException {
        // The sw720dp qualifier gives a smallest width of 720 dp, which is expected to be
        // classified as a tablet.
        DeviceInfo device = start("google");
        assertTrue(device.isTablet());
        assertEquals("tablet", device.getFormFactor());
    }
}
