package net.brasaro.android.api;

import unnamed.BuildFlags;
import unnamed.HttpConfig;
import unnamed.PagingSettings;
import unnamed.TranslationsInfo;

/**
 * The base URL every service request starts from. configure installs the process-wide instance
 * from the build's settings; in debug builds setOverride points it at another server.
 */
public final class ServiceEndpoints {
    private static ServiceEndpoints instance;

    private final BuildFlags build;
    private final HttpConfig endpoints;
    private String override;

    private ServiceEndpoints(BuildFlags build, HttpConfig endpoints) {
        this.build = build;
        this.endpoints = endpoints;
    }

    /**
     * The URLs depend only on the build and the configured base URLs; version and install details
     * do not change them.
     */
    public static void configure(BuildFlags build, HttpConfig endpoints, PagingSettings version, TranslationsInfo install) {
        instance = new ServiceEndpoints(build, endpoints);
    }

    /**
     * Null until configure has run.
     */
    public static ServiceEndpoints getInstance() {
        return instance;
    }

    /**
     * A null or empty URL removes the override.
     */
    public final void setOverride(String baseUrl) {
        this.override = baseUrl == null || baseUrl.length() == 0 ? null : baseUrl;
    }

    /**
     * The override when set, else the China base URL for a Chinese build and the main one
     * otherwise.
     */
    public final String getBaseUrl() {
        if (override != null) {
            return override;
        }
        return endpoints.getBaseUrls()[build.isChineseBuild() ? 1 : 0];
    }

    public final String getUserAgent() {
        return endpoints.getUserAgent();
    }
}
