/*
 * Implements SearchTracker2 with every method doing nothing, so callers can track unconditionally.
 * TrackerHolder installs it at startup and whenever the market id lookup returns -1, so the
 * current tracker is never null.
 */
package unnamed;

import android.net.Uri;

import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.JourneySearchResult;

final class NoOpSearchTracker implements SearchTracker2 {
    @Override
    public final void onSearchStarted() {
    // intentional no-op
    }

    @Override
    public final void trackSearch(Search search) {
        // intentional no-op
    }

    @Override
    public final void trackRoute(Place origin, Place destination) {
        // intentional no-op
    }

    @Override
    public final void trackResult(Search search, JourneySearchResult result, float score) {
        // intentional no-op
    }

    @Override
    public final void trackDeepLink(Uri uri) {
        // intentional no-op
    }
}
