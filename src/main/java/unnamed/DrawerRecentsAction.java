/*
 * Navigation callback that sends the Drawer/DrawerActionClick event labelled DrawerRecents through
 * the sink given at construction.
 */
package unnamed;

public final class DrawerRecentsAction implements NavigateToActivityAction.NavigationListener {

    private final AnalyticsSink tracker;

    public DrawerRecentsAction(AnalyticsSink tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onNavigated() {
        this.tracker.trackEvent(
                "Drawer",
                "DrawerActionClick",
                "DrawerRecents");
    }
}
