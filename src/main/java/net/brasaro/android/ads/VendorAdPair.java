/*
 * Pairs a vendor type with its ad through final package-private fields.
 */
package net.brasaro.android.ads;

final class VendorAdPair {
    final VendorType vendorType;
    final Ad ad;

    public VendorAdPair(VendorType vendorType, Ad ad) {
        this.vendorType = vendorType;
        this.ad = ad;
    }
}
