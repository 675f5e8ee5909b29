package net.brasaro.android.api;

import unnamed.BuildFlags;
import unnamed.MarketplaceInfo;

/**
 * Process-wide services that the app's start installs once.
 */
public final class ApplicationServices {
    private static MarketplaceInfo marketplaceInfo;
    private static BuildFlags buildFlags;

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
}
