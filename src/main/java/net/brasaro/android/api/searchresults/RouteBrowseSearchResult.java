package net.brasaro.android.api.searchresults;

import com.solvito.util.FlexibleDate;

import net.brasaro.android.api.filters.AbstractResultItemFilter;
import net.brasaro.android.api.model.Search;

import java.util.Collections;
import java.util.List;

import net.brasaro.android.api.model.destinations.BrowseRoute;

/**
 * Indicative prices of a browse: routes cheapest first (calendar prices by day). Browse answers
 * come whole, in one response.
 */
public class RouteBrowseSearchResult extends SearchResult {
    private static final long serialVersionUID = 1L;

    private final List<BrowseRoute> routes;
    private final boolean complete;

    public RouteBrowseSearchResult(SearchResultMetadata metadata, List<BrowseRoute> routes, boolean complete) {
        super(metadata);
        this.routes = Collections.unmodifiableList(routes);
        this.complete = complete;
    }

    public List<BrowseRoute> getRoutes() {
        return routes;
    }

    @Override
    public boolean hasMoreResults() {
        return !complete;
    }

    @Override
    public int getTotalCount() {
        return routes.size();
    }

    /** The cheapest count routes (the list is kept cheapest first) that the filter lets through. */
    @Override
    public List getTopItems(int count, AbstractResultItemFilter filter, Search search) {
        return topAccepted(routes, count, filter);
    }

    /** A route fixes its places, and its day for a calendar browse. */
    @Override
    protected ResultItemSummary summarize(Object item) {
        BrowseRoute route = (BrowseRoute) item;
        FlexibleDate day = route.getDate() == null ? null : new FlexibleDate(route.getDate());
        return new ResultItemSummary(route.getPrice(), new SearchPatch(route.getOrigin(), route.getDestination(), day, null));
    }
}
