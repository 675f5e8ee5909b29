package net.brasaro.android.ads;

import android.app.Activity;

import net.brasaro.android.api.analytics.UserContext;

import unnamed.ActivityCondition;
import unnamed.BuildFlags;
import unnamed.MarketplaceInfo;

/**
 * Eligibility ignores the activity and user context: true only for a paid build when
 * the isMarketplace(2) check passes.
 */
public final class AdLoadPolicy implements ActivityCondition {

    private final MarketplaceInfo adSettings;
    private final BuildFlags networkState;

    public AdLoadPolicy(BuildFlags networkState, MarketplaceInfo adSettings) {
        this.networkState = networkState;
        this.adSettings = adSettings;
    }

    @Override
    public final boolean isEligible(Activity activity, UserContext userContext) {
        return networkState.isPaid() && adSettings.isMarketplace(2);
    }
}
