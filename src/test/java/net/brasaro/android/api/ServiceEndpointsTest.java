/*
 * Checks how ServiceEndpoints picks its base URL. configure reloads AppConfig from in-memory
 * properties text and rebuilds the endpoints. The chineseBuild flag chooses between the two
 * configured base URLs, and an override replaces both until it is set to an empty string.
 */
package net.brasaro.android.api;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.StringReader;
import java.util.PropertyResourceBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceEndpointsTest {
    /**
     * Each call reloads the whole configuration, so a test can switch build kinds between
     * assertions.
     */
    private static void configure(boolean chinese) throws IOException {
        AppConfig.load(new PropertyResourceBundle(new StringReader("chineseBuild=" + chinese
                + "\nbaseUrl=http://127.0.0.1:1/\nchinaBaseUrl=http://127.0.0.1:2/\nbaseTestUrl=http://127.0.0.1:3/\n")));
        ServiceEndpoints.configure(AppConfig.getBuildConfig(), AppConfig.getEndpoints(), AppConfig.getVersionInfo(), AppConfig.getInstallInfo());
    }

    @Test
    public void buildChoosesTheBaseUrl() throws IOException {
        configure(false);
        assertEquals("http://127.0.0.1:1/", ServiceEndpoints.getInstance().getBaseUrl());
        configure(true);
        assertEquals("http://127.0.0.1:2/", ServiceEndpoints.getInstance().getBaseUrl());
    }

    @Test
    public void overrideWinsUntilCleared() throws IOException {
        configure(false);
        ServiceEndpoints endpoints = ServiceEndpoints.getInstance();
        endpoints.setOverride("http://127.0.0.1:3/");
        assertEquals("http://127.0.0.1:3/", endpoints.getBaseUrl());
        endpoints.setOverride("");
        assertEquals("http://127.0.0.1:1/", endpoints.getBaseUrl());
    }
}
