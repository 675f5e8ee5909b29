/*
 * Creates the ad object for one vendor type.
 */
package net.brasaro.android.ads;

public interface AdViewFactory {
    Ad createAdView(VendorType vendorType);
}
