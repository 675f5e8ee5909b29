/*
 * Navigation callback that calls openDrawerWatched on the WatchedSearchTracker instance captured
 * at construction.
 */
package unnamed;

/**
* Tracking action: End the user session.
*/
public final class SessionEndAction implements NavigateToActivityAction.NavigationListener {

    private final WatchedSearchTracking session;

    public SessionEndAction() {
        session = WatchedSearchTracker.getInstance();
    }

    @Override
    public void onNavigated() {
        session.openDrawerWatched();
    }
}
