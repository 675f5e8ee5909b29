package net.brasaro.android.api.executors;

import net.brasaro.android.api.exception.SearchSessionExpired;
import net.brasaro.android.api.searchresults.SearchResult;

/**
 * A provider whose searches never go stale between runs and that hands its search to the callback
 * with each result.
 */
public abstract class BaseResultsProvider<T extends SearchResult> implements ResultsProvider<T> {

    @Override
    public void beforeRequest(RequestProcessor<T> processor) throws SearchSessionExpired {
    }

    @Override
    public Object getResultContext() {
        return getSearch();
    }
}
