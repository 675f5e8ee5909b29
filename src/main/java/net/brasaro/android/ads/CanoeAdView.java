/*
 * Search ad built on the Google Mobile Ads search view, reporting its load results to an
 * AdLoadListener. create picks the query for phone or tablet. createView builds and sizes a
 * SearchAdView and sends a request whose channel string is the remote config's ad unit id for the
 * current search. reload resends the request with the same channels, and pause, resume and destroy
 * do nothing until the view exists.
 */
package net.brasaro.android.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.search.SearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;
import com.solvito.util.LogTags;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Search;

import unnamed.DeviceInfo;
import unnamed.ResourceQueryStringSource;

public class CanoeAdView extends AdListener implements Ad {

    private static final String TAG = LogTags.forClass("flightapp", CanoeAdView.class);
    private final Search search;
    private final Activity activity;
    private final AdRequestConfigurator adRequestConfigurator;
    private AdLoadListener adLoadListener;
    private SearchAdView searchAdView;

    /**
     * Static, so the most recent create call decides the query for every instance.
     */
    private static String query;
    private String customChannels;

    public static CanoeAdView create(Activity activity, Search search, AdRequestConfigurator adRequestConfigurator, DeviceInfo deviceInfo) {
        query = deviceInfo.isTablet() ? "YOUR_SEARCH_AD_ID_1" : "YOUR_SEARCH_AD_ID_2";
        return new CanoeAdView(activity, search, adRequestConfigurator);
    }

    private CanoeAdView(Activity activity, Search search, AdRequestConfigurator adRequestConfigurator) {
        this.search = search;
        this.activity = activity;
        this.adRequestConfigurator = adRequestConfigurator;

    }

    @Override
    public final boolean isRefreshable() {
        return true;
    }

    @Override
    public final void onPause() {
        if (searchAdView != null) {
            searchAdView.b();
        }
    }

    @Override
    public final void onResume() {
        if (searchAdView != null) {
            searchAdView.c();
        }
    }

    @Override
    public final void onDestroy() {
        if (searchAdView != null) {
            searchAdView.a();
        }
    }

    @Override
    public final void setLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }


    @Override
    public final void reload() {
        // Precondition: createView has run, because configure dereferences searchAdView and uses
        // the channels computed there.
        configure(searchAdView, customChannels);
    }


    @Override
    public final View createView(AdPoint adPoint) throws FailedToCreateAdView {
        // Requires that AdManager has been initialised and already holds a provider.
        final AdRemoteConfig config = AdManager.getInstance().getAdProvider();
        // The channels are recomputed from the current search on every createView.
        customChannels = config.getAdUnitId(new ResourceQueryStringSource(activity), search);
        try {
            // Construction and sizing errors are wrapped in FailedToCreateAdView; configure runs
            // outside the try, so its errors are not wrapped.
            searchAdView = new SearchAdView(activity);
            searchAdView.setAdSize(new AdSize(adPoint.x, adPoint.y));
            searchAdView.setAdUnitId("ms-app-pub-YOUR_PUBLISHER_ID");
        } catch (Exception e) {
            throw new FailedToCreateAdView(e);
        }
        configure(searchAdView, customChannels);
        return searchAdView;
    }

    @Override
    public final String getVendorName() {
        return "Canoe";
    }

    private void configure(SearchAdView adView, String channels) {
        // This object is its own listener, so load results arrive at the overrides below.
        adView.setAdListener(this);

        final SearchAdRequest.Builder builder = new SearchAdRequest.Builder();
        final Context context = activity;
        builder.h(12);
        builder.d(4);
        builder.e(3);
        builder.b(context.getResources().getColor(R.color.canoe_bg));
        builder.g(context.getResources().getColor(R.color.canoe_header));
        builder.f(context.getResources().getColor(R.color.canoe_description));
        builder.a(context.getResources().getColor(R.color.canoe_anchor));
        builder.c(context.getResources().getColor(R.color.canoe_border));
        // The static query and the computed channels are added after the colour resources.
        builder.b(query);
        builder.c(channels);
        // The configurator sees every value set above before the request is built.
        adRequestConfigurator.configureSearchRequest(builder);
        // Each configure call sends a new request.
        adView.loadAd(builder.a());
    }

    @Override
    public final void a() {
        // Forwards to onAdLoaded only when a listener has been set; otherwise the result is
        // dropped.
        if (adLoadListener != null) {
            adLoadListener.onAdLoaded(this);
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        if (adLoadListener != null) {
            adLoadListener.onAdFailed(this);
        }
    }
}
