/*
 * Makes an activity eligible when ActivityChecks.isSecondary accepts it; the user context is
 * ignored.
 */
package unnamed;

import android.app.Activity;

import net.brasaro.android.api.analytics.UserContext;

public final class SecondaryActivityCondition implements ActivityCondition {
    @Override
    public final boolean isEligible(Activity activity, UserContext context) {
        return ActivityChecks.isSecondary(activity);
    }
}
