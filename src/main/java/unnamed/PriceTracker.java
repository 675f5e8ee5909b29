/*
 * Turns PriceQueryEvent requests into search-engine searches and reports each search's first
 * result price back on the event bus as a PriceUpdateEvent. Requests arriving before the search
 * service is bound are queued and started by onServiceReady; each started search's execution ID is
 * mapped to its WatchedSearch, and the mapping is dropped once a complete result for that ID has
 * been published.
 */
package unnamed;

import com.solvito.util.LogTags;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.brasaro.android.api.SearchResultListener;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.SearchResult;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.service.SearchServiceBinder;
import net.brasaro.android.service.SearchServiceConnection;

/**
 * Receives pricing updates
 */
public class PriceTracker implements SearchResultListener, EventReceiver, SearchServiceConnection.Listener {

    private static String logTag = LogTags.create("flightapp", PriceTracker.class);
    private final EventBus eventBus;
    private SearchServiceBinder searchService;
    /**
     * Keyed by the execution ID the engine returns, so results, which carry that ID in their
     * metadata, can be traced back to the watch that asked.
     */
    private Map<UUID, WatchedSearch> pendingQueries = new HashMap<UUID, WatchedSearch>();
    /** Queries asked for before the search service was bound. */
    private final List<PriceQueryEvent> waitingQueries = new java.util.ArrayList<PriceQueryEvent>();

    public PriceTracker(final EventBus eventBus) {
        this.eventBus = eventBus;
        eventBus.register(this, PriceQueryEvent.class);
    }

    @Override
    public final void onEvent(Object event, Class eventClass) {
        if (eventClass == PriceQueryEvent.class) {
            // Until onServiceReady has run, query events wait; the watch manager asks only once.
            if (searchService != null) {
                startQuery((PriceQueryEvent) event);
            } else {
                waitingQueries.add((PriceQueryEvent) event);
            }
        }
    }

    private void startQuery(PriceQueryEvent searchRequest) {
        // This tracker is passed as the listener, so the engine calls back onSearchResult and
        // onServerError for the search it starts.
        SearchEngine.SearchExecutionMetaData metaData = searchService.getSearchEngine().startSearch(searchRequest.watchedSearch.search, this);
        pendingQueries.put(metaData.getExecutionId(), searchRequest.watchedSearch);
        new StringBuilder("Initiating price query for ").append(searchRequest.watchedSearch.searchId).append(" with execution ID ").append(metaData.getExecutionId());
    }

    @Override
    public final void onServiceReady(SearchServiceBinder searchService) {
        this.searchService = searchService;
        // Queued requests start in arrival order; the queue is cleared only after all have been
        // started.
        for (PriceQueryEvent waiting : waitingQueries) {
            startQuery(waiting);
        }
        waitingQueries.clear();
    }

    @Override
    public final void onServerError(ServerRequestException cause) {
        // failed price queries are ignored
    }

    @Override
    public final void onSearchResult(SearchResult result, SearchEngine.SearchExecutionMetaData metaData) {
        UUID executionId = metaData.getExecutionId();
        new StringBuilder("Received result for execution ID ").append(executionId);
        // Results for unknown IDs and incomplete results are ignored; since the entry is removed
        // after publishing, any later result for the same ID is ignored too.
        if (pendingQueries.containsKey(executionId) && result.isComplete()) {
            WatchedSearch watched = pendingQueries.get(executionId);
            // Asks for the single top item and its summaries for the watched search, and only the
            // first summary's price is used.
            List<SearchResult.ResultItemSummary> results = result.getSummaries(1, null, result.getTopItems(1, null, watched.search), watched.search);
            Double minPrice = null;
            if (results != null && !results.isEmpty()) {
                SearchResult.ResultItemSummary summary = results.get(0);
                minPrice = summary.price;
                new StringBuilder("Publishing price update for search ").append(watched.searchId).append(" @").append(minPrice);
            }
            else{
                new StringBuilder("Publishing price update for search ").append(watched.searchId).append(": No price found");
            }
            // A null price is still posted when nothing was found; WatchManager stores it as
            // NO_PRICE and clears the watch's pending mark.
            eventBus.post(new PriceUpdateEvent(watched.searchId, minPrice), PriceUpdateEvent.class);
            pendingQueries.remove(executionId);
        }
    }

    @Override
    public final boolean supportsResultType(Class resultType) {
        // Only itinerary results are accepted from the engine.
        return resultType == ItinerariesSearchResult.class;
    }
}
