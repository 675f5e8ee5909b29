package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide plugin registry: metadata registered per plugin name.
 */
public final class Environment2 {
    private static final Map<String, Object> PLUGIN_METADATA = new HashMap<String, Object>();
    private static final ExperimentRegistry REGISTRY = new ExperimentRegistry();

    private Environment2() {
    }

    /**
     * The experiment and feature switches of this process.
     */
    public static ExperimentRegistry getInstance() {
        return REGISTRY;
    }

    public static Map<String, Object> getPluginMetadata() {
        return PLUGIN_METADATA;
    }
}
