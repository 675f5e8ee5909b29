/*
 * Navigation callback that sends the Drawer/DrawerActionClick event labelled DrawerAccount through
 * the sink given at construction.
 */
package unnamed;

public final class DrawerAccountAction implements NavigateToActivityAction.NavigationListener {

    private final AnalyticsSink tracker;

    public DrawerAccountAction(AnalyticsSink tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onNavigated() {
        this.tracker.trackEvent(
                "Drawer",
                "DrawerActionClick",
                "DrawerAccount");
    }
}
