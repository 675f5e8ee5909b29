package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import net.brasaro.android.ClockProvider;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.remoteconfig.ConfigKey;
import net.brasaro.android.api.remoteconfig.JsonRegionalConfig;

/**
 * Reads the social switches ("Social" and "SocialProviders/Google") of a remote config payload for
 * the current market. Only the switches the payload has an entry for are returned.
 */
public final class SocialSync implements RemoteConfigReader {
    private static final FeatureKey SOCIAL = new FeatureKey("Social");
    private static final FeatureKey GOOGLE = new FeatureKey("SocialProviders", "Google");

    private final MarketProvider market;

    /** The regions come from the device info that the config itself reads. */
    public SocialSync(SocialSessionHolder session, DeviceInfo deviceInfo, ClockProvider market) {
        this.market = market;
    }

    @Override
    public Map<FeatureKey, Boolean> read(ConfigKey key) {
        Map<FeatureKey, Boolean> switches = new HashMap<FeatureKey, Boolean>();
        if (key == null || key.payload == null || key.payload.length() == 0) {
            return switches;
        }
        try {
            JsonNode root = new ObjectMapper().readTree(key.payload);
            JsonRegionalConfig config = new JsonRegionalConfig(key.payload, SettingsStore.getInstance());
            String region = market.getMarket();
            if (root.has("Social")) {
                switches.put(SOCIAL, config.isSocialEnabled(region));
            }
            if (root.path("SocialProviders").has("Google")) {
                switches.put(GOOGLE, config.isSocialLoginEnabled("Google", region));
            }
        } catch (IOException e) {
            // an unreadable payload changes no switch
        }
        return switches;
    }

    /**
     * The new config's switches: a refresh tells the listener the current config, whether or not
     * a switch changed (the applier compares with the state it holds).
     */
    @Override
    public Map<FeatureKey, Boolean> read(ConfigKey oldKey, ConfigKey newKey) {
        return read(newKey);
    }
}
