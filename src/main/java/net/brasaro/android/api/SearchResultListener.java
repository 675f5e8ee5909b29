package net.brasaro.android.api;

import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.searchresults.SearchResult;

/**
 * Receives the answers of an execution, on a worker thread: each result snapshot of the types it
 * supports, or the error the execution ended with.
 */
public interface SearchResultListener {
    void onSearchResult(SearchResult result, SearchEngine.SearchExecutionMetaData metaData);

    void onServerError(ServerRequestException exception);

    boolean supportsResultType(Class resultType);
}
