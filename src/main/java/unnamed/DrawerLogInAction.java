/*
 * Navigation callback that sends the Drawer/DrawerActionClick event labelled DrawerLogIn through
 * the sink given at construction.
 */
package unnamed;

public final class DrawerLogInAction implements NavigateToActivityAction.NavigationListener {

    private final AnalyticsSink tracker;

    public DrawerLogInAction(AnalyticsSink tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onNavigated() {
        tracker.trackEvent(
                "Drawer",
                "DrawerActionClick",
                "DrawerLogIn");
    }
}
