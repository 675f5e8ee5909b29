package net.brasaro.android.api;

import java.util.ResourceBundle;

/**
 * Service addresses read from the app's "configuration" bundle.
 */
public final class SearchParams {
    static final String KEY_CONFIG_URL = "remoteConfigUrl";
    static final String KEY_BASE_URL = "baseUrl";
    /** Browse path under the base URL: country, currency, language, action, origin, destination, outbound date. */
    static final String BROWSE_PATH = "browse/%s/%s/%s/%s/%s/%s/%s";

    private final String configUrl;
    private final String baseUrl;

    public SearchParams(ResourceBundle configuration) {
        this.configUrl = configuration.getString(KEY_CONFIG_URL);
        this.baseUrl = configuration.containsKey(KEY_BASE_URL) ? configuration.getString(KEY_BASE_URL) : null;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    /**
     * The search service's base URL, ending in '/': the configured endpoints' (with the debug
     * override) once they are installed, else the bundle's.
     */
    public String getBaseUrl() {
        ServiceEndpoints endpoints = ServiceEndpoints.getInstance();
        String url = endpoints != null ? endpoints.getBaseUrl() : baseUrl;
        return url == null || url.endsWith("/") ? url : url + "/";
    }

    /** The format UrlBuilder fills in for a browse. */
    public String getSearchUrlFormat() {
        return getBaseUrl() + BROWSE_PATH;
    }
}
