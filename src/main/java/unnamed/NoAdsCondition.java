/*
 * Makes an activity eligible when the context maps to a non-empty partner that the current ad
 * provider does not treat as an ad partner; with no provider, any non-empty partner qualifies.
 */
package unnamed;

import android.app.Activity;

import com.solvito.util.StringUtils;

import net.brasaro.android.ads.AdManager;
import net.brasaro.android.ads.AdRemoteConfig;
import net.brasaro.android.api.analytics.PartnerLookup;
import net.brasaro.android.api.analytics.UserContext;

public final class NoAdsCondition implements ActivityCondition {
    @Override
    public final boolean isEligible(Activity activity, UserContext context) {
        String partner = PartnerLookup.partnerFor(context);
        AdRemoteConfig provider = AdManager.getInstance().getAdProvider();
        return !StringUtils.isEmpty(partner) && (provider == null || !provider.isAdPartner(partner));
    }
}
