/*
 * Makes an activity eligible when ActivityChecks.isPrimary accepts it; the user context is
 * ignored.
 */
package unnamed;

import android.app.Activity;

import net.brasaro.android.api.analytics.UserContext;

public final class PrimaryActivityCondition implements ActivityCondition {
    @Override
    public final boolean isEligible(Activity activity, UserContext context) {
        return ActivityChecks.isPrimary(activity);
    }
}
