package net.brasaro.android.api.executors;

import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.searchresults.SearchResult;

/**
 * Receives what a SearchTask run ends with; onRestart asks for another run (the next poll).
 */
public interface SearchCallback<T extends SearchResult> {
    void onResult(T result, Object context);

    void onError(ServerRequestException error);

    void onRestart(long pollTimestamp);
}
