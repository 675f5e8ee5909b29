package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * A plugin's remote settings: whether it is on, its named parameters, and the metadata the app
 * registered for it.
 */
public final class PluginConfig {
    public final boolean enabled;
    public final Map<String, String> values;
    public final Object metadata;

    private PluginConfig(boolean enabled, Map<String, String> values, Object metadata) {
        this.enabled = enabled;
        this.values = Collections.unmodifiableMap(values);
        this.metadata = metadata;
    }

    public static PluginConfig create(boolean enabled, Map<String, String> values, Object metadata) {
        return new PluginConfig(enabled, values, metadata);
    }
}
