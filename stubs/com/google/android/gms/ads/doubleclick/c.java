// Stand-in for the Google Mobile Ads publisher (DoubleClick) interstitial ad (Google Play
// services), which no package registry serves; the app only names it as the source of an app
// event (doubleclick/e) and calls none of its members.
package com.google.android.gms.ads.doubleclick;

public final class c {
    private c() {
    }
}
