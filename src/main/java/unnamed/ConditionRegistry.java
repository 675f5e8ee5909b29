/*
 * Holds a fixed list of five ActivityCondition checks, built once when the class loads from
 * services in ApplicationServices, and exposes it only as a read-only view. The list keeps
 * insertion order, so callers that iterate it see the marketplace count check first and
 * NoAdsCondition last.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import net.brasaro.android.ads.AdLoadPolicy;
import net.brasaro.android.api.ApplicationServices;

public final class ConditionRegistry {
    private static final ArrayList<ActivityCondition> conditions;
    public static Collection<ActivityCondition> getConditions() {
        return Collections.unmodifiableCollection(conditions);
    }
    static {
        conditions = new ArrayList<>();
        conditions.add(new ApiCountCondition(ApplicationServices.getMarketplaceInfo()));
        conditions.add(new AdLoadPolicy(ApplicationServices.getAdConfiguration(), ApplicationServices.getMarketplaceInfo()));
        conditions.add(new PrimaryActivityCondition());
        conditions.add(new SecondaryActivityCondition());
        conditions.add(new NoAdsCondition());
    }

}
