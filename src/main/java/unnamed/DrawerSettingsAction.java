/*
 * Navigation callback that sends the Drawer/DrawerActionClick event labelled DrawerSettings
 * through the sink given at construction.
 */
package unnamed;

public final class DrawerSettingsAction implements NavigateToActivityAction.NavigationListener {

    private final AnalyticsSink tracker;

    public DrawerSettingsAction(AnalyticsSink tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onNavigated() {
        this.tracker.trackEvent(
                "Drawer",
                "DrawerActionClick",
                "DrawerSettings");
    }

}
