/*
 * Decides whether ads appear on a screen and, if they do, registers a container for each vendor
 * type on the listener and then asks it to load. One combined check of a device restriction flag,
 * a feature flag and the "CN" country code hides the banner and skips loading altogether.
 * Otherwise the banner's visibility follows the listener and the country check. The Canoe vendor
 * gets one of three factory containers, while the other three vendor types share the default
 * container.
 */
package net.brasaro.android.activity.journey;

import android.view.View;

import net.brasaro.android.ads.AdContainer;
import net.brasaro.android.ads.AdContainerFactory;
import net.brasaro.android.ads.AdListener;
import net.brasaro.android.ads.VendorType;

import unnamed.LocaleInfo;
import unnamed.DeviceInfo;
import unnamed.FeatureFlags;

public final class AdViewController {

    private final DeviceInfo adConfig;
    private final FeatureFlags networkState;
    private final AdContainerFactory adProvider;
    private final LocaleInfo countryProvider;

    public AdViewController(AdContainerFactory adProvider,
                            DeviceInfo adConfig,
                            FeatureFlags networkState,
                            LocaleInfo countryProvider) {
        this.adConfig = adConfig;
        this.networkState = networkState;
        this.adProvider = adProvider;
        this.countryProvider = countryProvider;
    }

    public final void loadAds(AdListener adListener, View bannerAd) {
        // Ads are skipped only when all three conditions hold. For example, restricted ads with
        // the feature flag off still go on to load.
        boolean hideAdsAsOffline = adConfig.isAdsRestricted() &&
                networkState.isEnabled() &&
                "CN".equals(countryProvider.getCountryCode());

        if (!hideAdsAsOffline) {
            if (bannerAd != null) {
                // The banner is hidden when the listener has no banner. It is also hidden when
                // alternative ads are enabled in the "CN" country, even if a banner exists.
                boolean hideBanner = !adListener.hasBanner() || (adConfig.isAlternativeAdsEnabled() && "CN".equals(countryProvider.getCountryCode()));
                bannerAd.setVisibility(hideBanner ? View.GONE : View.VISIBLE);
            }

            final AdContainer fallbackAd = adProvider.getDefaultContainer();
            // Canoe's container is picked in a fixed order: alternative ads take the primary
            // container, otherwise the feature flag takes the default container, otherwise the
            // secondary container is used.
            if (adConfig.isAlternativeAdsEnabled()) {
                adListener.addVendor(VendorType.Canoe, adProvider.getPrimaryContainer());
            } else if (networkState.isEnabled()) {
                adListener.addVendor(VendorType.Canoe, fallbackAd);
            } else {
                adListener.addVendor(VendorType.Canoe, adProvider.getSecondaryContainer());
            }
            adListener.addVendor(VendorType.DFP, fallbackAd);
            adListener.addVendor(VendorType.Fallback, fallbackAd);
            adListener.addVendor(VendorType.InnerActive, fallbackAd);
            // The load call comes only after all four vendors have been added, so the listener
            // sees the complete vendor set.
            adListener.load();
        } else {
            if (bannerAd != null) {
                bannerAd.setVisibility(View.GONE);
            }
        }
    }
}
