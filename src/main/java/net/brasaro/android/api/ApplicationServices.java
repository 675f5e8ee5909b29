package net.brasaro.android.api;

import net.brasaro.android.SettingsStore;

import unnamed.AnalyticsConfig;
import unnamed.ApiVersionSource;
import unnamed.BuildFlags;
import unnamed.Environment2;
import unnamed.FixedApiVersion;
import unnamed.MarketplaceInfo;
import unnamed.PagingSettings;

/**
 * Process-wide services that the app's start installs once.
 */
public final class ApplicationServices {
    private static MarketplaceInfo marketplaceInfo;
    private static BuildFlags buildFlags;

    /**
     * Whether social sign-in is on for the market; off until the remote config's "Social" switch
     * turns it on.
     */
    public static boolean socialEnabled;

    private ApplicationServices() {
    }

    public static void initialize(MarketplaceInfo marketplace, BuildFlags flags) {
        marketplaceInfo = marketplace;
        buildFlags = flags;
    }

    public static MarketplaceInfo getMarketplaceInfo() {
        return marketplaceInfo;
    }

    public static BuildFlags getBuildFlags() {
        return buildFlags;
    }

    /** The flags of the build the device runs, for the analytics' page dimension. */
    public static BuildFlags getDeviceInfo() {
        return buildFlags;
    }

    /** The API's paging settings; their version is an analytics dimension. */
    public static PagingSettings getApiSettings() {
        return AppConfig.getVersionInfo();
    }

    public static AnalyticsConfig getAnalyticsConfig() {
        return AppConfig.getAnalyticsConfig();
    }

    /** The API version the analytics' custom dimensions report. */
    public static ApiVersionSource getCustomDimensionsConfig() {
        return new FixedApiVersion();
    }

    /** True in a debug build (the build flags' debug switch); false before start-up set them. */
    public boolean isDebugBuild() {
        return buildFlags != null && buildFlags.isDebug();
    }

    private static final ApplicationServices INSTANCE = new ApplicationServices();

    public static ApplicationServices getInstance() {
        return INSTANCE;
    }

    /**
     * True when the app's language is Chinese.
     */
    public boolean isChineseLocale() {
        return "zh".equals(SettingsStore.getRefreshedInstance().getLanguageCode());
    }

    /**
     * The build flags that decide ads: a paid build shows none in some marketplaces.
     */
    public static BuildFlags getAdConfiguration() {
        return buildFlags;
    }

    /**
     * True when the "AdX" experiment is on.
     */
    public boolean isAdXEnabled() {
        return Environment2.getInstance().isEnabled("AdX");
    }
}
