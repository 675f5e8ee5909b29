package net.brasaro.android.api;

import android.os.Build;

import java.util.ResourceBundle;

import unnamed.AdKeys;
import unnamed.AnalyticsConfig;
import unnamed.BuildFlags;
import unnamed.BuildFlagsImpl;
import unnamed.CallerConfig;
import unnamed.DefaultPagingSettings;
import unnamed.HttpConfig;
import unnamed.HttpConfigImpl;
import unnamed.MarketplaceAdKeys;
import unnamed.MarketplaceAnalyticsConfig;
import unnamed.MarketplaceInfo;
import unnamed.MarketplaceInfoImpl;
import unnamed.PagingSettings;
import unnamed.TranslationsInfo;
import unnamed.TranslationsInfoImpl;

/**
 * The build's settings, read once from the "configuration" bundle by load. The getters return
 * null until load has run.
 */
public final class AppConfig {
    private static BuildFlags buildConfig;
    private static MarketplaceInfo startupLink;
    private static HttpConfig endpoints;
    private static PagingSettings versionInfo;
    private static TranslationsInfo installInfo;
    private static AdKeys crashReportingConfig;
    private static AnalyticsConfig analyticsConfig;
    private static String environmentName;
    private static CallerConfig callerConfig;

    private AppConfig() {
    }

    /**
     * Replaces every value read by an earlier call, and installs the marketplace and build flags
     * in ApplicationServices.
     */
    public static void load(ResourceBundle bundle) {
        unnamed.AppConfig config = new unnamed.AppConfig(bundle);
        buildConfig = new BuildFlagsImpl(config);
        startupLink = new MarketplaceInfoImpl(config);
        endpoints = new HttpConfigImpl(config, Build.VERSION.RELEASE);
        versionInfo = new DefaultPagingSettings(config);
        installInfo = new TranslationsInfoImpl(config);
        crashReportingConfig = new MarketplaceAdKeys(config);
        analyticsConfig = new MarketplaceAnalyticsConfig(config);
        environmentName = config.getString("environmentName");
        callerConfig = new CallerConfig(config);
        ApplicationServices.initialize(startupLink, buildConfig);
    }

    public static BuildFlags getBuildConfig() {
        return buildConfig;
    }

    /**
     * The marketplace the build targets, with its store link.
     */
    public static MarketplaceInfo getStartupLink() {
        return startupLink;
    }

    /**
     * Base URLs in the order main, China, test; each is a setting of the bundle.
     */
    public static HttpConfig getEndpoints() {
        return endpoints;
    }

    public static PagingSettings getVersionInfo() {
        return versionInfo;
    }

    public static TranslationsInfo getInstallInfo() {
        return installInfo;
    }

    public static AdKeys getCrashReportingConfig() {
        return crashReportingConfig;
    }

    public static AnalyticsConfig getAnalyticsConfig() {
        return analyticsConfig;
    }

    public static String getEnvironmentName() {
        return environmentName;
    }

    /** The caller info sent to the services (callerId, callerInfoId, callerInfoEnabled). */
    public static CallerConfig getCallerConfig() {
        return callerConfig;
    }
}
