package net.brasaro.android.api.filters;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.destinations.BrowseRoute;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.searchresults.RouteBrowseSearchResult;
import net.brasaro.android.api.searchresults.SearchResultMetadata;

import org.junit.Test;

public class ResultItemFiltersTest {

    @Test
    public void excludedResultIsSkippedAndTheNextTakesItsPlace() {
        BrowseRoute first = new BrowseRoute(null, null, 10, true, null);
        BrowseRoute second = new BrowseRoute(null, null, 20, true, null);
        BrowseRoute third = new BrowseRoute(null, null, 30, false, null);
        RouteBrowseSearchResult result = new RouteBrowseSearchResult(new SearchResultMetadata("s", "k", "EUR", "",
                Collections.<String, Carrier>emptyMap()), Arrays.asList(first, second, third), true);
        Search search = new Search();
        AbstractResultItemFilter filter = ResultItemFilters.forSearch(search);

        filter.exclude(second);
        List top = result.getTopItems(2, filter, search);

        assertEquals(Arrays.asList(first, third), top);
    }
}
