/*
 * Tests an activity and user context against a set of conditions and reports true as soon as any
 * one of them matches.
 */
package net.brasaro.android.ads;

import android.app.Activity;

import java.util.Collection;

import net.brasaro.android.api.analytics.UserContext;

import unnamed.ActivityCondition;

public final class AdEligibilityChecker {
    private final Collection<ActivityCondition> conditions;


    public AdEligibilityChecker(Collection<ActivityCondition> conditions) {
        this.conditions = conditions;
    }

    public final boolean isEligible(Activity activity, UserContext userContext) {
        // Conditions are checked in the collection's iteration order, stopping at the first match;
        // an empty collection yields false.
        for (final ActivityCondition activityCondition : conditions) {
            if (activityCondition.isEligible(activity, userContext)) {
                return true;
            }
        }

        return false;
    }

    public final boolean isBlocked(Activity activity, UserContext userContext) {
        // Runs the same test as isEligible.
        return isEligible(activity, userContext);
    }
}
