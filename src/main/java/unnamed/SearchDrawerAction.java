/*
 * Drawer search action that tracks the click and, unless the current screen is the search screen,
 * starts a new search and finishes the current activity.
 */
package unnamed;

import android.app.Activity;

import net.brasaro.android.activity.RealSearchActivity;
import net.brasaro.android.api.delegates.Action;

public final class SearchDrawerAction implements Action {
    private final Activity activity;
    private final AnalyticsSink tracker;

    public SearchDrawerAction(Activity activity2, AnalyticsSink tracker2) {
        this.activity = activity2;
        this.tracker = tracker2;
    }

    @Override
    public final void execute() {
        this.tracker.trackEvent("Drawer", "DrawerActionClick", "DrawerSearch");
        // On the search screen itself, only the tracking event is sent.
        if (!(this.activity instanceof RealSearchActivity)) {
            RecentSearchStore2.getInstance().launchNewSearch(this.activity, false);
            this.activity.finish();
        }
    }
}
