package net.brasaro.android.utility;

import net.brasaro.android.api.ServiceEndpoints;

/**
 * The web address links are built on: the configured service base URL (ServiceEndpoints), read on
 * each call so a debug override applies at once.
 */
public final class UrlSettings {
    private static final UrlSettings INSTANCE = new UrlSettings();

    private UrlSettings() {
    }

    public static UrlSettings get() {
        return INSTANCE;
    }

    /** The base URL without a trailing slash; null before start-up configured the endpoints. */
    public String getBaseUrl() {
        ServiceEndpoints endpoints = ServiceEndpoints.getInstance();
        String base = endpoints == null ? null : endpoints.getBaseUrl();
        while (base != null && base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }
}
