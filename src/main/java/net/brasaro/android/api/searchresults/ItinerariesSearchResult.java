package net.brasaro.android.api.searchresults;

import java.util.Collections;
import java.util.List;

import net.brasaro.android.api.filters.AbstractResultItemFilter;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.filterStats.FilterStats;
import net.brasaro.android.api.model.routedate.Itinerary;

/**
 * The itineraries a search session has found so far, cheapest first, with the stats the filters
 * offer. pollTimestamp counts the session's answers; the session can be polled for expiresIn ms
 * after this answer.
 */
public class ItinerariesSearchResult extends SearchResult {
    private static final long serialVersionUID = 1L;

    private final List<Itinerary> itineraries;
    private final boolean complete;
    private final long pollTimestamp;
    private final long expiresIn;
    private final FilterStats stats;

    public ItinerariesSearchResult(SearchResultMetadata metadata, List<Itinerary> itineraries, boolean complete,
                                   long pollTimestamp, long expiresIn) {
        super(metadata);
        this.itineraries = Collections.unmodifiableList(itineraries);
        this.complete = complete;
        this.pollTimestamp = pollTimestamp;
        this.expiresIn = expiresIn;
        this.stats = FilterStats.of(itineraries);
    }

    public List<Itinerary> getItineraries() {
        return itineraries;
    }

    @Override
    public boolean hasMoreResults() {
        return !complete;
    }

    @Override
    public int getTotalCount() {
        return itineraries.size();
    }

    public long getPollTimestamp() {
        return pollTimestamp;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public FilterStats getStats() {
        return stats;
    }

    public FilterStats getFilterStats() {
        return stats;
    }

    /** The cheapest count itineraries (the list is kept cheapest first) that the filter lets through. */
    @Override
    public List getTopItems(int count, AbstractResultItemFilter filter, Search search) {
        return topAccepted(itineraries, count, filter);
    }

    @Override
    protected ResultItemSummary summarize(Object item) {
        Itinerary itinerary = (Itinerary) item;
        ResultItemSummary summary = new ResultItemSummary(itinerary.getPrice());
        summary.searchPatch.carrierToInclude = itinerary.getCarriers().iterator().next();
        return summary;
    }
}
