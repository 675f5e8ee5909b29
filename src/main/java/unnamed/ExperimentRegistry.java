package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide switches for experiments and features, by name (e.g. "FLA-461 Search Screen").
 * A name never switched on reads as off.
 */
public final class ExperimentRegistry {
    private final Map<String, Boolean> enabled = new HashMap<String, Boolean>();

    public synchronized boolean isEnabled(String name) {
        Boolean value = enabled.get(name);
        return value != null && value.booleanValue();
    }

    public synchronized void setEnabled(String name, boolean on) {
        enabled.put(name, Boolean.valueOf(on));
    }
}
