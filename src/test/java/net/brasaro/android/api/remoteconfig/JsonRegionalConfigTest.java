/*
 * Tests JsonRegionalConfig against a small inline document read for an en-GB locale. Each setting
 * is keyed by region, with "all" as the fallback and "uk" as the entry that the GB country code
 * reads, as the lookups below show.
 */
package net.brasaro.android.api.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

import unnamed.LocaleInfo;
import unnamed.PluginConfig;

public class JsonRegionalConfigTest {
    /**
     * Three sections: an ad slot flag, an AFS search string with its place word, and plugin
     * settings given only under uk, mixing numbers and strings.
     */
    private static final String JSON = "{"
            + "\"adSlots\": {\"DayView\": {\"all\": 1, \"uk\": 0}},"
            + "\"adConfig\": {\"afsSearchString\": {\"all\": {\"text\": \"to %s\", \"place\": \"to\"}}},"
            + "\"plugins\": {\"Xtify\": {\"uk\": {\"enabled\": 0, \"IS_ON\": \"false\", \"limit\": 3}}}}";

    private final JsonRegionalConfig config;

    public JsonRegionalConfigTest() throws IOException {
        config = new JsonRegionalConfig(JSON, new LocaleInfo() {
            @Override
            public String getLocale() {
                return "en-GB";
            }

            @Override
            public String getLanguageCode() {
                return "en";
            }

            @Override
            public String getCountryCode() {
                return "GB";
            }
        });
    }

    @Test
    public void gbReadsTheUkEntryAndOtherRegionsFallBackToAll() {
        // DayView reads 0 from uk for GB and 1 from all for FR; Home has no entry yet still counts
        // as on, while Google social login with no entry is off.
        assertFalse(config.isFeatureEnabledFor("DayView", "GB"));
        assertTrue(config.isFeatureEnabledFor("DayView", "FR"));
        assertTrue(config.isFeatureEnabledFor("Home", "FR"));
        assertFalse(config.isSocialLoginEnabled("Google", "FR"));
    }

    @Test
    public void pluginParametersKeepTextAndNumbers() {
        // Lowercase "gb" still finds the uk entry; enabled 0 reads as false, and values keep text
        // and numbers as strings, so limit 3 becomes "3". With no all entry, fr gets null.
        PluginConfig plugin = config.getPlugin("Xtify", "gb");

        assertFalse(plugin.enabled);
        assertEquals("false", plugin.values.get("IS_ON"));
        assertEquals("3", plugin.values.get("limit"));
        assertNull(config.getPlugin("Xtify", "fr"));
    }

    @Test
    public void afsSearchStringFallsBackToAll() {
        // Only all exists under afsSearchString, so de gets "to %s", and its place "to" makes
        // isPlaceTo true.
        assertEquals("to %s", config.getString("de"));
        assertTrue(config.isPlaceTo("de"));
    }

    @Test(expected = IOException.class)
    public void brokenJsonIsRejected() throws IOException {
        // Truncated JSON is enough to make the constructor throw IOException.
        new JsonRegionalConfig("{\"Codeshare\": ", null);
    }
}
