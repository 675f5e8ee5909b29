/*
 * Checks that a route excluded through the filter from ResultItemFilters.forSearch hides the
 * matching route in a later RouteBrowseSearchResult. getTopItems then fills the gap with the next
 * route.
 */
package net.brasaro.android.api.filters;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.destinations.BrowseRoute;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.searchresults.RouteBrowseSearchResult;
import net.brasaro.android.api.searchresults.SearchResultMetadata;

import org.junit.Test;

public class ResultItemFiltersTest {

    /**
     * Builds a bare country place with only its id and type, which is enough for the routes to be
     * told apart by destination.
     */
    private static Place country(long oid) {
        Place place = new Place();
        place.oid = oid;
        place.nodeType = Place.TYPE_COUNTRY;
        return place;
    }

    /** The hidden route of an earlier answer (another price) hides this answer's same route. */
    @Test
    public void excludedResultIsSkippedAndTheNextTakesItsPlace() {
        BrowseRoute first = new BrowseRoute(null, country(100), 10, true, null);
        BrowseRoute second = new BrowseRoute(null, country(101), 20, true, null);
        BrowseRoute third = new BrowseRoute(null, country(102), 30, false, null);
        RouteBrowseSearchResult result = new RouteBrowseSearchResult(new SearchResultMetadata("s", "k", "EUR", "",
                Collections.<String, Carrier>emptyMap()), Arrays.asList(first, second, third), true);
        Search search = new Search();
        AbstractResultItemFilter filter = ResultItemFilters.forSearch(search);

        // The excluded route differs from second in price and directness but shares its country,
        // 101, and that alone hides second.
        filter.exclude(new BrowseRoute(null, country(101), 25, false, null));
        // With two items asked for, first is kept, second is skipped and third moves up, giving
        // [first, third].
        List top = result.getTopItems(2, filter, search);

        assertEquals(Arrays.asList(first, third), top);
    }
}
