package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide plugin registry: metadata registered per plugin name, and the experiment switches.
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

    public static ExperimentRegistry current() {
        return REGISTRY;
    }

    public static ExperimentRegistry getRegistry() {
        return REGISTRY;
    }

    public static ExperimentRegistry getExperimentRegistry() {
        return REGISTRY;
    }

    public static Map<String, Object> getPluginMetadata() {
        return PLUGIN_METADATA;
    }
}
