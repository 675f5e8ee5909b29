package net.brasaro.android.ads;

/**
 * The ad vendors a slot can show, from the house fallback ad to the network vendors.
 */
public enum VendorType {
    Fallback,
    Canoe,
    InnerActive,
    DFP
}
