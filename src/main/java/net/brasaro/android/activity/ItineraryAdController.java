/*
 * Lifecycle component that builds the itinerary results ad once the content view exists, unless
 * ads are disabled. onContentViewCreated looks up the ad container, creates an ad listener for the
 * day-view user context from the current search, and asks the factory for a lazy ad holder.
 * setAdVisible then forwards visibility changes to that holder.
 */
package net.brasaro.android.activity;

import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.ads.AdHolderFactory;
import net.brasaro.android.ads.AdListener;
import net.brasaro.android.ads.AdManager2;
import net.brasaro.android.ads.LazyAdHolder;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.model.Search;

import unnamed.ActivityLifecycleBase;

/**
 * Sets up the ad shown with the itinerary results.
 */
public final class ItineraryAdController extends ActivityLifecycleBase {
    private final boolean adsDisabled;
    private final AdHolderFactory adProvider;
    private final BrasaroFragmentActivity activity;
    /**
     * Created only in onContentViewCreated, and only when ads are enabled; otherwise it stays
     * null.
     */
    private LazyAdHolder adView;

    private DialogDelegate<Search> searchDelegate;

    public ItineraryAdController(DialogDelegate<Search> searchDelegate, BrasaroFragmentActivity activity, boolean adsDisabled, AdHolderFactory adProvider) {
        super();

        this.searchDelegate = searchDelegate;
        this.adsDisabled = adsDisabled;
        this.activity = activity;
        this.adProvider = adProvider;
    }

    @Override
    public final void onContentViewCreated() {
        if (!adsDisabled) {
            View container = activity.findViewById(R.id.itinerary_results_ad_container);
            final UserContext userContext = UserContext.DayView;
            AdListener adListener = AdManager2.getManager().createAdListener(activity.getLifecycleDispatcher(), activity, searchDelegate.get(), userContext);
            adView = adProvider.create(activity, container, userContext, adListener);
        }
    }

    /**
     * Signal to the ad controller that the ads are visible.
     */
    public final void setAdVisible(boolean visibility) {
        // When ads are enabled, this call must come after onContentViewCreated, because adView is
        // null until then.
        if (!adsDisabled) {
            adView.setVisible(visibility);
        }
    }
}
