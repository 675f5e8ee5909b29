// Stand-in for the Google Mobile Ads listener (Google Play services), which no package registry
// serves. a() is "ad loaded", b() "ad closed", c() "ad opened"; the stand-in views only ever call
// onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The code the stand-in views report: no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
