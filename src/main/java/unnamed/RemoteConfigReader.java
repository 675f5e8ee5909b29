package unnamed;

import java.util.Map;

import net.brasaro.android.api.remoteconfig.ConfigKey;

/**
 * Reads the feature switches of a remote config (its key's payload) for the current market.
 */
public interface RemoteConfigReader {
    Map<FeatureKey, Boolean> read(ConfigKey key);

    /**
     * The switches for a change from oldKey's config to newKey's.
     */
    Map<FeatureKey, Boolean> read(ConfigKey oldKey, ConfigKey newKey);
}
