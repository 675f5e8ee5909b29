/*
 * Fixed lookup from vendor type to one ad, built in advance and filled from the four constructor
 * arguments.
 */
package net.brasaro.android.ads;

import java.util.HashMap;

final class AdVendorMap implements AdViewFactory {

    private final HashMap<VendorType, Ad> adsByVendor = new HashMap<VendorType, Ad>();

    AdVendorMap(Ad fallbackAd, Ad canoeAd, Ad dfpAd, Ad innerActiveAd) {
        adsByVendor.put(VendorType.Fallback, fallbackAd);
        adsByVendor.put(VendorType.Canoe, canoeAd);
        adsByVendor.put(VendorType.DFP, dfpAd);
        adsByVendor.put(VendorType.InnerActive, innerActiveAd);
    }

    @Override
    public final Ad createAdView(VendorType vendorType) {
        // Returns the same instance on every call for a given vendor, and null for any vendor type
        // not put by the constructor.
        return adsByVendor.get(vendorType);
    }
}
