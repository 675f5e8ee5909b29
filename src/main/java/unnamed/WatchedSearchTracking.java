/*
 * Analytics hooks for watched-search actions: watching and unwatching, opening the watched list
 * from drawer or home, searches from home, watched clicks with user context, and deletions.
 */
package unnamed;

import net.brasaro.android.api.analytics.UserContext;

/**
 * The watched-search interactions that are tracked.
 */
public interface WatchedSearchTracking {
    void setWatchedOn();

    void setWatchedOff();

    void openWatchedSearches();

    void openDrawerWatched();

    void openWatchedSearchFromHome();

    void searchFromHome();

    void onWatchedClicked(UserContext context);

    void itinerarySearch();

    void itineraryWatchedSearch();

    void bookedSearch();

    void bookedWatchedSearch();

    void deleteWatched();

    void clearWatched();
}
