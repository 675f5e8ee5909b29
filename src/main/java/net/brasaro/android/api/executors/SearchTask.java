/*
 * Coordinates one search across threads: run() does the work, while cancel() and restart() may be
 * called from elsewhere and only set flags and cancel the shared SearchStrategy. run() checks
 * those flags between steps, and fetchResponse() also checks them before sending and after each
 * read, so a stop returns early without calling onResult. A restart asked for while running is
 * deferred: the finally block of run() picks it up and calls onRestart with the latest timestamp.
 * Every failure is wrapped in a ServerRequestException for callback.onError, and each result's
 * hasMoreResults flag is sent with the next request.
 */
package net.brasaro.android.api.executors;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;

import com.solvito.util.LogTags;
import com.solvito.util.StreamUtils;

import net.brasaro.android.api.delegates.SearchCompletionListener;
import net.brasaro.android.api.exception.JsonParsingFailureException;
import net.brasaro.android.api.exception.SearchSessionExpired;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.SearchResult;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import unnamed.HttpClientFactory;
import unnamed.HttpContextFactory;
import unnamed.HttpContextFactoryBuilder;
import unnamed.SearchStrategy;

/**
 * Runs a search: loads a cached or fetched response, parses it and reports
 * the result or the error to the callback.
 */
public final class SearchTask<T extends SearchResult> implements RequestProcessor<T> {
    private final ResultsProvider<T> resultsProvider;
    private static final String LOG_TAG = LogTags.create("TravelAppSearch", SearchTask.class);
    private final SearchCallback<T> callback;
    private final RequestBuilder requestBuilder;
    private final SearchCompletionListener delegate;
    private HttpContextFactory contextFactory;
    private SearchStrategy<T> searchStrategy;
    /**
     * Set by restart() only while a run is in progress; if restart is called several times before
     * run() ends, the last timestamp is the one passed to onRestart.
     */
    private long pollTimestamp = 0;
    private boolean running = false;
    /**
     * Taken from the last result and put into UriParams on the next fetch; complete is set to its
     * negation whenever a result arrives.
     */
    private boolean hasMoreResults = false;
    private boolean complete = false;
    private boolean cancelled = false;
    private boolean restartPending = false;

    public SearchTask(SearchCallback<T> callback, ResultsProvider<T> resultsProvider, RequestBuilder requestBuilder) {
        this(callback, resultsProvider, requestBuilder, null);
    }

    public SearchTask(SearchCallback<T> callback, ResultsProvider<T> resultsProvider, RequestBuilder requestBuilder,
                      SearchCompletionListener delegate) {
        this.delegate = delegate;
        this.callback = callback;
        this.resultsProvider = resultsProvider;
        this.requestBuilder = requestBuilder;

        // Built once; each fetch gets a fresh context from it.
        contextFactory = new HttpContextFactoryBuilder().build();
    }

    @Override
    public final ResultsProvider<T> getResultsProvider() {
        return resultsProvider;
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final boolean isComplete() {
        return complete;
    }

    @Override
    public final void start() {
        // start() never calls run() itself: when idle, restart(0) just calls
        // callback.onRestart(0).
        restart(0);
    }

    @Override
    public final synchronized void restart(long pollTimestamp) {
        // Cancelling the strategy makes the current run stop at its next check. The onRestart call
        // then comes from the finally block of run(), after the lock is released.
        if (running) {
            // We have to wait for the current session to finish, followed by a new
            // session to be created.
            restartPending = true;
            this.pollTimestamp = pollTimestamp;
            getStrategy().cancel();
        } else {
            callback.onRestart(pollTimestamp);
        }
    }

    @Override
    public final synchronized void cancel() {
        // run() clears this flag in its finally block, so a cancel made while idle is not lost:
        // the next run returns right after beforeRequest, then clears it.
        cancelled = true;
        getStrategy().cancel();
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    private boolean shouldStop() {
        return cancelled || restartPending;
    }

    @Override
    public final void run() {
        try {
            // running is written here without the lock; restart() reads it under the lock to
            // decide between deferring and restarting at once.
            running = true;
            // We're about to make one or more requests, let the provider know.
            resultsProvider.beforeRequest(this);
            if (shouldStop()) {
                return;
            }

            RawResponse raw = resultsProvider.loadCached(this);

            // A cache miss falls back to the network. If fetchResponse stopped early, raw.data is
            // null, and the check below returns before parsing.
            if (raw == null) {
                raw = fetchResponse();
            }

            if (shouldStop()) {
                return;
            }

            T result = getStrategy().parse(raw.data);

            if (shouldStop()) {
                return;
            }

            // A null parse result ends the run with neither onResult nor onError called.
            if (result == null) {
                return;
            }

            resultsProvider.storeResult(result, raw);

            if (shouldStop()) {
                return;
            }

            // running is cleared before onResult so the callback already sees the task as idle.
            running = false;
            onResult(result);

        } catch (ConnectTimeoutException e) {
            running = false;
            String message = "Timeout occurred connecting to the search server";
            ServerRequestException error =
                    new ServerRequestException(
                            message,
                            ServerRequestException.Reason.ConnectionFailed,
                            e);
            callback.onError(error);
        } catch (SocketTimeoutException e) {
            running = false;
            String message = "Timeout occurred waiting for a response to the search request";
            ServerRequestException error =
                    new ServerRequestException(
                            message,
                            ServerRequestException.Reason.ConnectionFailed,
                            e);
            callback.onError(error);
        } catch (java.net.UnknownHostException e) {
            running = false;
            String message = "Failed to find host for the search request. The user may not be connected to the internet";
            ServerRequestException error =
                    new ServerRequestException(
                            message,
                            ServerRequestException.Reason.ConnectionFailed,
                            e);
            callback.onError(error);
        } catch (ServerRequestException e) {
            running = false;
            callback.onError(e);
        } catch (JsonParsingFailureException e) {
            running = false;
            ServerRequestException error =
                    new ServerRequestException(
                            "Invalid json",
                            ServerRequestException.Reason.JsonParsingFailed,
                            e);
            callback.onError(error);
        } catch (SearchSessionExpired e) {
            // The message is searchCachedAt as text, so a receiver can read when the search was
            // cached from getMessage(). The finally block clears running on this path.
            ServerRequestException error =
                    new ServerRequestException(
                            String.valueOf(e.searchCachedAt),
                            ServerRequestException.Reason.SearchSessionExpired,
                            e);
            callback.onError(error);
        } catch (Exception e) {
            // Any other exception, including runtime ones from the provider or strategy, is
            // reported as Unknown.
            running = false;
            ServerRequestException error =
                    new ServerRequestException(
                            "Unknown error occurred when performing search",
                            ServerRequestException.Reason.Unknown,
                            e);
            callback.onError(error);
        } finally {
            // Runs after every path, including the early returns, so both cancel flags start clear
            // for the next run.
            cancelled = false;
            getStrategy().setCancelled(false);
            boolean restart;
            // Reading and clearing restartPending under the same lock as restart() means a
            // concurrent restart is either seen here or handled by restart() itself, never both
            // and never lost.
            synchronized (this) {
                running = false;
                restart = restartPending;
                restartPending = false;
            }
            // Called outside the lock: the callback takes its own, which is held while it cancels
            // this task.
            if (restart) {
                callback.onRestart(pollTimestamp);
            }
        }
    }

    private synchronized SearchStrategy<T> getStrategy() {
        // Created lazily on first use and then reused, so cancel(), parse and setCancelled all act
        // on the same instance.
        if (searchStrategy == null) {
            searchStrategy = resultsProvider.createStrategy();
        }
        return searchStrategy;
    }

    private synchronized void onResult(T result) {
        hasMoreResults = result.hasMoreResults();
        complete = !hasMoreResults;
        // The delegate hears of completion before the callback gets the last result; it is skipped
        // while more results are expected.
        if (complete && delegate != null) {
            delegate.onSearchComplete();
        }
        callback.onResult(result, resultsProvider.getResultContext());
    }

    @Override
    public final RawResponse fetchResponse() throws IOException, ServerRequestException, URISyntaxException {
        InputStream inStream = null;
        InputStreamReader sr = null;
        HttpClient httpClient = HttpClientFactory.create();
        HttpRequestBase httpVerb = null;
        HttpParams params = httpClient.getParams();
        // Both timeouts are 20000 ms. Going past them raises ConnectTimeoutException or
        // SocketTimeoutException, which run() reports as ConnectionFailed.
        params.setIntParameter("http.connection.timeout", 20000);
        params.setIntParameter("http.socket.timeout", 20000);

        HttpContext httpContext = contextFactory.createContext();

        URI requestUrl = resultsProvider.buildUri(new UriParams(hasMoreResults));

        RawResponse raw = new RawResponse();

        try {
            // POST adds a form content type and, if there is a search, its parameters from
            // requestBuilder; GET sends only the accept headers.
            if (resultsProvider.getMethod() == HttpRequestMethod.POST) {
                httpVerb = new HttpPost(requestUrl);
                ((HttpPost) httpVerb).addHeader("Accept", "application/json");
                ((HttpPost) httpVerb).addHeader("Content-Type",
                                                "application/x-www-form-urlencoded");
                ((HttpPost) httpVerb).addHeader("Accept-Encoding", "gzip");
                Search search = resultsProvider.getSearch();
                if (search != null) {
                    requestBuilder.addPostParams((HttpPost) httpVerb, search);
                }
            } else {
                httpVerb = new HttpGet(requestUrl);
                ((HttpGet) httpVerb).addHeader("Accept", "application/json");
                ((HttpGet) httpVerb).addHeader("Accept-Encoding", "gzip");
            }

            resultsProvider.injectRequestHeaders(httpVerb, httpContext);

            // Stopping here skips the network call and returns raw with null data.
            if (shouldStop()) {
                return raw;
            }

            HttpResponse httpResponse = httpClient.execute(httpVerb, httpContext);

            raw.setHeaders(httpResponse.getAllHeaders());
            resultsProvider.injectResponseHeaders(httpResponse, raw, httpContext);

            HttpEntity entity = httpResponse.getEntity();
            // Always check the Content-Encoding header - if there isn't one, assume uncompressed
            Header encoding = httpResponse.getFirstHeader("Content-Encoding");

            // The match ignores case, so "GZIP" is unpacked too; any other or missing encoding is
            // read as is.
            if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
                inStream = new GZIPInputStream(entity.getContent());
            } else {
                inStream = entity.getContent();
            }

            char[] buf = new char[2048];
            StringBuilder sbRet = new StringBuilder();
            int read;
            sr = new InputStreamReader(inStream, "UTF-8");

            do {
                // Check if we can stop after each read
                if (shouldStop()) {
                    return raw;
                }

                // read returns -1 at end of stream, which ends the loop; a read of 0 appends
                // nothing and loops again.
                read = sr.read(buf, 0, 2048);

                if (read > 0) {
                    sbRet.append(buf, 0, read);
                }
            } while (read >= 0);

            // The UTF-8 text is turned back into bytes with the platform default charset, since
            // getBytes() is given none here.
            raw.data = sbRet.toString().getBytes();

            int code = httpResponse.getStatusLine().getStatusCode();

            // Called for every status code, success included, and only after the whole body is
            // read; anything it throws goes up to run().
            resultsProvider.handleResponse(code, raw.data, this);

            return raw;
        } finally {
            StreamUtils.closeStream(inStream);
            StreamUtils.closeReader(sr);
            if (httpVerb != null) {
                httpVerb.abort();
            }
            httpClient.getConnectionManager().shutdown();
        }
    }
}
