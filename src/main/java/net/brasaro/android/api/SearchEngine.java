package net.brasaro.android.api;

import java.io.Serializable;
import java.util.UUID;

import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.searchresults.SearchResultMetadata;

/**
 * Runs searches in the background. Each start makes an execution, named by the id of the
 * metadata it returns; listeners subscribe to an execution by that id (again after a screen is
 * recreated) and get its result snapshots until it completes, fails or is cancelled.
 */
public interface SearchEngine {

    /** Names an execution and the search it runs; travels in intents and saved state. */
    final class SearchExecutionMetaData implements Serializable {
        private static final long serialVersionUID = 1L;

        private final UUID id;
        private final Search search;

        public SearchExecutionMetaData(UUID id, Search search) {
            this.id = id;
            this.search = search;
        }

        public UUID getId() {
            return id;
        }

        public UUID getExecutionId() {
            return id;
        }

        public UUID getSearchId() {
            return id;
        }

        public Search getSearchParameters() {
            return search;
        }
    }

    /** Starts the search its stage calls for (itineraries or a browse); listener may be null. */
    SearchExecutionMetaData startSearch(Search search, SearchResultListener listener);

    /** The details and booking options of an itinerary of a finished or running search. */
    SearchExecutionMetaData startJourneySearch(Itinerary itinerary, SearchResultMetadata resultMetadata,
                                               SearchResultListener listener);

    /**
     * Adds the listener to a live execution and hands it the latest result. False when the engine
     * has no such execution (or it failed): the caller starts the search again.
     */
    boolean subscribe(UUID executionId, SearchResultListener listener);

    void unsubscribe(UUID executionId, SearchResultListener listener);

    /** Stops the execution and forgets it. */
    void cancel(UUID executionId);

    /** True while the execution is still fetching results. */
    boolean isRunning(UUID executionId);

    /** Asks the execution's server session (or browse) again, e.g. for "load more". */
    void refresh(UUID executionId);

    /** The filter later requests of the execution send (excluded places). */
    void updateFilter(UUID executionId, Filter filter);

    default SearchExecutionMetaData execute(Search search, SearchResultListener listener) {
        return startSearch(search, listener);
    }

    default boolean attachListener(UUID executionId, SearchResultListener listener) {
        return subscribe(executionId, listener);
    }

    default boolean addListener(UUID executionId, SearchResultListener listener) {
        return subscribe(executionId, listener);
    }

    default void detachListener(UUID executionId, SearchResultListener listener) {
        unsubscribe(executionId, listener);
    }

    default void removeListener(UUID executionId, SearchResultListener listener) {
        unsubscribe(executionId, listener);
    }

    default void cancelSearch(UUID executionId) {
        cancel(executionId);
    }
}
