// Stand-in for the Google Mobile Ads publisher (DoubleClick) banner view (Google Play services),
// which no package registry serves. Loading reports that no ad loaded (onAdFailedToLoad).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.StandInAdView;

public final class PublisherAdView extends StandInAdView {
    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void loadAd(PublisherAdRequest request) {
        requestAd();
    }
}
