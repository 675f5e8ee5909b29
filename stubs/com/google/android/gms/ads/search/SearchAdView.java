// Stand-in for the Google Mobile Ads search (AFS) ad view (Google Play services), which no package
// registry serves. Loading reports that no ad loaded (onAdFailedToLoad).
package com.google.android.gms.ads.search;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.StandInAdView;

public final class SearchAdView extends StandInAdView {
    public SearchAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(SearchAdRequest request) {
        requestAd();
    }
}
