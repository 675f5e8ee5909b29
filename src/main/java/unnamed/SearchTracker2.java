/*
 * Defines the search-tracking calls: the start of a search, the search itself, its route, a scored
 * result and a deep link given by URI.
 */
package unnamed;

import android.net.Uri;

import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.JourneySearchResult;

public interface SearchTracker2 {
    void onSearchStarted();

    void trackSearch(Search search);

    void trackRoute(Place origin, Place destination);

    void trackResult(Search search, JourneySearchResult result, float score);

    void trackDeepLink(Uri uri);
}
