/*
 * Loads the config with the country set, stores a payload in which a country-specific entry
 * disables one experiment that is enabled for "all", and starts the ad manager. With the country
 * set the experiment reads as off, so here the country's entry takes precedence. A `PluginStore`
 * seeded from the registry's features turns an override into plugins JSON only when it changes
 * something. `updatePlugins` applies that JSON, which flips the experiment and leaves the other
 * plugins and their values as they were.
 */
package net.brasaro.android.activity.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ResourceBundle;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.ads.AdConfigStorage;
import net.brasaro.android.ads.AdManager;
import net.brasaro.android.api.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DeviceInfo;
import unnamed.Environment2;
import unnamed.ExperimentRegistry;

/**
 * An override toggled on the plugin screen and applied rewrites the config's plugins, and the
 * experiment it names flips.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginOverrideTest {

    @Test
    public void anAppliedOverrideFlipsTheExperimentAndKeepsTheOthers() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        // The country code has to be set before `AdManager.init` reads the payload, so that the
        // "es" entry applies.
        SettingsStore.init(context).setCountryCode("ES");
        DeviceInfo.initialize(context.getResources(), context.getPackageManager(), AppConfig.getStartupLink());
        new AdConfigStorage(context).setPayload("{\"plugins\": {"
                + "\"FLA-391 Trust Message Ad\": {\"es\": {\"enabled\": 0}, \"all\": {\"enabled\": 1}},"
                + "\"Xtify\": {\"all\": {\"enabled\": 1, \"IS_ON\": \"true\"}}}}");
        AdManager.init(context);
        ExperimentRegistry registry = Environment2.getRegistry();
        assertFalse(registry.isEnabled("FLA-391 Trust Message Ad"));

        PluginStore store = new PluginStore();
        // The store starts from the registry's current features, so it knows each feature's
        // current state.
        store.features.putAll(registry.getFeatures());
        store.setOverride("FLA-391 Trust Message Ad", false);
        // An override that matches the current state (off) yields `null`, meaning there is nothing
        // to apply.
        assertNull(store.toJson());
        store.setOverride("FLA-391 Trust Message Ad", true);
        // Switching the override on yields JSON, which the remote config manager applies as the
        // new plugins.
        AdManager.getInstance().getRemoteConfigManager().updatePlugins(store.toJson());

        assertTrue(registry.isEnabled("FLA-391 Trust Message Ad"));
        assertTrue(registry.isEnabled("Xtify"));
        // The untouched plugin keeps its extra values as well as its enabled state.
        assertEquals("true", registry.getConfig("Xtify").values.get("IS_ON"));
        // A plugin absent from the payload reads as disabled.
        assertFalse(registry.isEnabled("AdX"));
    }
}
