package net.brasaro.android.api.searchresults;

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
}
