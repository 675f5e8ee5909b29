/*
 * Reports watched-search actions as fixed analytics events. init creates the single instance held
 * in a static field, and getInstance returns it, or null before init. Each method sends a constant
 * (category, action, value) triple. onWatchedClicked is the exception: it takes its category from
 * the given context.
 */
package unnamed;

import net.brasaro.android.api.analytics.UserContext;

public final class WatchedSearchTracker implements WatchedSearchTracking {
    /**
     * Replaced on each init call; references obtained earlier keep the older sink.
     */
    private static WatchedSearchTracking instance;

    public static void init(AnalyticsSink analytics) {
        WatchedSearchTracker.instance = new WatchedSearchTracker(analytics);
    }

    public static WatchedSearchTracking getInstance() {
        return WatchedSearchTracker.instance;
    }

    private final AnalyticsSink analytics;

    /**
     * Private so instances are created only through init.
     */
    private WatchedSearchTracker(AnalyticsSink analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void setWatchedOn() {
        analytics.trackEvent("ItineraryResultsView", "Watched", "On");
    }

    @Override
    public final void setWatchedOff() {
        analytics.trackEvent("ItineraryResultsView", "Watched", "Off");
    }

    @Override
    public final void openWatchedSearches() {
        analytics.trackEvent("ItineraryResultsView", "Open", "WatchedSearches");
    }

    @Override
    public final void openDrawerWatched() {
        analytics.trackEvent("Drawer", "DrawerActionClick", "DrawerWatched");
    }

    @Override
    public final void openWatchedSearchFromHome() {
        // Home search presses share one category and action and differ by value: "WatchedSearch"
        // here, "Search" in searchFromHome.
        analytics.trackEvent("Home", "SearchPressed", "WatchedSearch");
    }

    @Override
    public final void searchFromHome() {
        analytics.trackEvent("Home", "SearchPressed", "Search");
    }

    @Override
    public final void onWatchedClicked(UserContext context) {
        String screen = UserContext.toCategory(context);
        // The value is empty here, as in deleteWatched and clearWatched.
        analytics.trackEvent(screen , "WatchedClicked", "");
    }

    @Override
    public final void itinerarySearch() {
        // Itinerary and booking presses follow the same split: one category and action each, with
        // value "Search" or "WatchedSearch".
        analytics.trackEvent("ItineraryResultsView", "ItineraryPressed", "Search");
    }

    @Override
    public final void itineraryWatchedSearch() {
        analytics.trackEvent("ItineraryResultsView", "ItineraryPressed", "WatchedSearch");
    }

    @Override
    public final void bookedSearch() {
        analytics.trackEvent("BookingPanel", "BookedWith", "Search");
    }

    @Override
    public final void bookedWatchedSearch() {
        analytics.trackEvent("BookingPanel", "BookedWith", "WatchedSearch");
    }

    @Override
    public final void deleteWatched() {
        analytics.trackEvent("WatchedScreen", "Delete", "");
    }

    @Override
    public final void clearWatched() {
        analytics.trackEvent("WatchedScreen", "ClearAll", "");
    }
}
