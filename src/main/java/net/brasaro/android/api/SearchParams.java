package net.brasaro.android.api;

import java.util.ResourceBundle;

/**
 * Service addresses read from the app's "configuration" bundle.
 */
public final class SearchParams {
    static final String KEY_CONFIG_URL = "remoteConfigUrl";

    private final String configUrl;

    public SearchParams(ResourceBundle configuration) {
        this.configUrl = configuration.getString(KEY_CONFIG_URL);
    }

    public String getConfigUrl() {
        return configUrl;
    }
}
