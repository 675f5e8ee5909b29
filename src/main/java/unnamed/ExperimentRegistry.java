package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;

import net.brasaro.android.ads.AdManager;
import net.brasaro.android.ads.AdRemoteConfig;
import net.brasaro.android.api.AnalyticsTracker;

/**
 * Process-wide switches for experiments and features, by name (e.g. "FLA-461 Search Screen").
 * A name reads as its plugin in the remote config's "plugins" node for the current market; a
 * switch set in this process wins over the config. A name neither switched on nor enabled in the
 * config reads as off.
 */
public final class ExperimentRegistry {
    /**
     * The experiments the app checks by name.
     */
    private static final List<String> KEYS = Collections.unmodifiableList(Arrays.asList(
            "AdX", "Xtify", "FLA-391 Trust Message Ad", "FLA-461 Search Screen", "FLA-546 ChinaMigration"));

    private final Map<String, Boolean> enabled = new HashMap<String, Boolean>();

    public synchronized boolean isEnabled(String name) {
        return getConfig(name).enabled;
    }

    public synchronized void setEnabled(String name, boolean on) {
        enabled.put(name, Boolean.valueOf(on));
    }

    /**
     * The plugin as the config gives it, or off with no values when the config has none.
     */
    public synchronized PluginConfig getConfig(String name) {
        AdManager manager = AdManager.getInstance();
        AdRemoteConfig config = manager == null ? null : manager.getAdProvider();
        PluginConfig plugin = config == null ? null : config.getPlugin(name);
        if (plugin == null) {
            plugin = PluginConfig.create(false, new HashMap<String, String>(), Environment2.getPluginMetadata().get(name));
        }
        Boolean switched = enabled.get(name);
        if (switched != null && switched.booleanValue() != plugin.enabled) {
            plugin = PluginConfig.create(switched.booleanValue(), plugin.values, plugin.metadata);
        }
        return plugin;
    }

    /**
     * Reports a change of the home country (setting 1) or the language (setting 2) with the
     * experiments that were on at the time, so experiment results can tell such users apart.
     */
    public void trackSettingChange(Context context, int setting, String oldValue, String newValue) {
        StringBuilder experiments = new StringBuilder();
        for (String key : KEYS) {
            if (isEnabled(key)) {
                experiments.append(experiments.length() == 0 ? "" : ",").append(key);
            }
        }
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("Setting", setting == 1 ? "Country" : setting == 2 ? "Language" : String.valueOf(setting));
        attributes.put("From", oldValue);
        attributes.put("To", newValue);
        attributes.put("Experiments", experiments.toString());
        AnalyticsTracker.trackEvent("ExperimentSettingChange", attributes);
    }

    /**
     * A new list of the experiment names, which the caller may change.
     */
    public List<String> getKeys() {
        return new ArrayList<String>(KEYS);
    }

    /**
     * Each experiment name with its current plugin.
     */
    public HashMap<String, PluginConfig> getFeatures() {
        HashMap<String, PluginConfig> features = new HashMap<String, PluginConfig>();
        for (String key : KEYS) {
            features.put(key, getConfig(key));
        }
        return features;
    }
}
