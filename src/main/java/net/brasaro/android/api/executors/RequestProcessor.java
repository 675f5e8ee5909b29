package net.brasaro.android.api.executors;

import java.io.IOException;
import java.net.URISyntaxException;

import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.searchresults.SearchResult;

/**
 * Runs the requests of one search execution (SearchTask): started, restarted for the next poll or
 * a retry, cancelled.
 */
public interface RequestProcessor<T extends SearchResult> extends Runnable {
    ResultsProvider<T> getResultsProvider();

    boolean isRunning();

    boolean isComplete();

    void start();

    void restart(long pollTimestamp);

    void cancel();

    boolean isCancelled();

    RawResponse fetchResponse() throws IOException, ServerRequestException, URISyntaxException;
}
