// Stand-in for the Google Mobile Ads holder of the standard banner size (Google Play services),
// which no package registry serves.
package com.google.android.gms.ads;

public final class c {
    public static final AdSize a = AdSize.a;

    private c() {
    }
}
