/*
 * Makes an activity eligible based only on isMarketplace(5) of the injected MarketplaceInfo; the
 * activity and context arguments are ignored.
 */
package unnamed;

import android.app.Activity;

import net.brasaro.android.api.analytics.UserContext;

public final class ApiCountCondition implements ActivityCondition {
    private final MarketplaceInfo searchCounter;

    public ApiCountCondition(MarketplaceInfo searchCounter) {
        this.searchCounter = searchCounter;
    }

    @Override
    public final boolean isEligible(Activity activity, UserContext context) {
        return searchCounter.isMarketplace(5);
    }
}
