/*
 * Turns the asynchronous SearchResultListener callbacks into a queue the tests read in order. Each
 * result or server error is appended, and next takes the oldest one and asserts its type.
 */
package net.brasaro.android.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.searchresults.SearchResult;

/** Collects what a search reports, results and server errors alike, for the tests to take in order. */
public final class ResultCollector implements SearchResultListener {
    /**
     * A blocking, thread-safe queue, so callbacks from other threads can append while the test
     * thread waits in next.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

    @Override
    public void onSearchResult(SearchResult result, SearchEngine.SearchExecutionMetaData metaData) {
        events.add(result);
    }

    @Override
    public void onServerError(ServerRequestException exception) {
        events.add(exception);
    }

    @Override
    public boolean supportsResultType(Class resultType) {
        return true;
    }

    public <T> T next(Class<T> type) throws InterruptedException {
        // Waits up to 15 seconds; a timeout returns null, which the next line turns into a
        // "nothing arrived" failure rather than a hang.
        Object event = events.poll(15, TimeUnit.SECONDS);
        assertNotNull("nothing arrived", event);
        assertTrue("got " + event, type.isInstance(event));
        return type.cast(event);
    }
}
