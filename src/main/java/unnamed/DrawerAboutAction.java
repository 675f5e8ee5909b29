/*
 * Navigation callback for the drawer's about entry: it records the InfoScreen action with
 * AnalyticsTracker, then sends the Drawer/DrawerActionClick event through the sink given at
 * construction.
 */
package unnamed;

import net.brasaro.android.api.AnalyticsTracker;

public final class DrawerAboutAction implements NavigateToActivityAction.NavigationListener {

    private final AnalyticsSink tracker;

    public DrawerAboutAction(AnalyticsSink tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onNavigated() {
        AnalyticsTracker.trackAction("InfoScreen");
        this.tracker.trackEvent(
                "Drawer",
                "DrawerActionClick",
                "DrawerAboutFarefinder");
    }
}
