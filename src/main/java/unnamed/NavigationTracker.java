/*
 * Static helpers that report home, back, menu and share clicks as Analytics events, with the
 * category taken from UserContext.toCategory. Home and share first record an AnalyticsTracker
 * action. Share also calls com.AdX.tag.a when the "AdX" flag is enabled.
 */
package unnamed;

import android.content.Context;

import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.analytics.UserContext;

public final class NavigationTracker {

    /**
     * Tracks clicks of the action bar home icon.
     */
    public static void trackHomePressed(UserContext userContext) {
        AnalyticsTracker.trackAction("ActionBarHomeIconPressed");

        Analytics.trackEvent(UserContext.toCategory(userContext), "ActionClick", "Home");
    }

    /**
     * Tracks clicks of the back button.
     */
    public static void trackBackPressed(UserContext userContext) {
        // Back and menu send only the Analytics event, with no AnalyticsTracker action.
        Analytics.trackEvent(UserContext.toCategory(userContext), "ActionClick", "Back");
    }

    /**
     * Tracks clicks of the menu.
     */
    public static void trackMenuPressed(UserContext userContext) {
        Analytics.trackEvent(UserContext.toCategory(userContext), "ActionClick", "Menu");
    }

    /**
     * Tracks clicks of the share action.
     */
    public static void trackShareClick(UserContext userContext, Context context) {
        AnalyticsTracker.trackAction("Goal-ShareSearchResults");

        Analytics.trackEvent(
                UserContext.toCategory(userContext),
                "ShareSelect",
                "Click");

        // Skipped entirely unless Environment2 enables "AdX"; otherwise called with empty second
        // and third values.
        if (Environment2.getInstance().isEnabled("AdX")) {
            com.AdX.tag.a.a(
                    context,
                    "ShareSelect",
                    "",
                    "");
        }
    }
}
