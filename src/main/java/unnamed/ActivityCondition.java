/*
 * Defines a check that decides whether an activity, seen with a user context, is eligible.
 */
package unnamed;

import android.app.Activity;

import net.brasaro.android.api.analytics.UserContext;

public interface ActivityCondition {
	boolean isEligible(Activity activity, UserContext context);
}
