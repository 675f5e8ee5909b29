/*
 * Holds the feature configs shown on the plugin screen plus the enabled flags the user has
 * changed, and merges both into one JSON array on demand.
 */
package net.brasaro.android.activity.plugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import unnamed.PluginConfig;
import unnamed.FeatureSerializer;

final class PluginStore {
    private PluginListAdapter adapter;
    private final FeatureSerializer serializer = new FeatureSerializer();
    final Map<String, PluginConfig> features = new HashMap<String, PluginConfig>();
    final Map<String, Boolean> enabledOverrides = new HashMap<String, Boolean>();

    public final void setAdapter(PluginListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setOverride(String feature, boolean enabled) {
        // Only a flag that differs from the stored one is kept: for a feature stored as ON,
        // choosing OFF records false, and choosing ON again removes the entry.
        if (features.get(feature).enabled != enabled)
            enabledOverrides.put(feature, enabled);
        else enabledOverrides.remove(feature);
        // Adapter rows read the overrides, so the list redraws with the pending value.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public final Map<String, Boolean> getOverrides() {
        Map<String, Boolean> result = new HashMap<String, Boolean>();
        result.putAll(enabledOverrides);
        return result;
    }

    public final JSONArray toJson() {
        final Map<String, Boolean> overrides = getOverrides();
        if (overrides.size() == 0) return null;

        // Works on a copy so features keeps the stored flags. Each overridden entry is rebuilt
        // with the new flag and its original values and metadata.
        HashMap<String, PluginConfig> resolved = new HashMap<String, PluginConfig>();
        resolved.putAll(features);
        for (String key : overrides.keySet()) {
            PluginConfig feature = resolved.get(key);
            resolved.put(key, PluginConfig.create(overrides.get(key).booleanValue(), feature.values, feature.metadata));
        }
        return serializer.toJson(resolved);
    }
}
