/*
 * Host services an ad rotator relies on: display metrics for sizing, logging of each request and
 * failure with its size, and building the on-screen ad view.
 */
package net.brasaro.android.ads;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

public interface AdEnvironment {
    DisplayMetrics getDisplayMetrics();

    void logAdRequest(String adId, int width, int height);

    void logAdFailure(String adId, int width, int height);

    ProgressBar createAdView(VendorAdPair vendorAdPair, AdContainer parent, AdPoint adPoint, View view);
}
