package unnamed;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes features as the remote config's plugin entries, one per feature:
 * {"name": id, "all": {"enabled": 0|1, key: value...}}, so each holds in every market.
 */
public final class FeatureSerializer {

    public final JSONArray toJson(Map<String, PluginConfig> features) {
        JSONArray plugins = new JSONArray();
        try {
            for (Map.Entry<String, PluginConfig> feature : features.entrySet()) {
                JSONObject values = new JSONObject();
                values.put("enabled", feature.getValue().enabled ? 1 : 0);
                for (Map.Entry<String, String> value : feature.getValue().values.entrySet()) {
                    values.put(value.getKey(), value.getValue());
                }
                plugins.put(new JSONObject().put("name", feature.getKey()).put("all", values));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return plugins;
    }
}
