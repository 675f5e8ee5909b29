/*
 * Keeps the state of one itinerary session across requests. storeResult records the session id and
 * expiry from each parsed answer. buildUri and getMethod read that id, so the request before any
 * storeResult is a POST and every request after it is a GET. beforeRequest checks the expiry once
 * a session exists. Header work goes to the injected HeaderInjector keyed by the search id, and
 * error statuses go to the injected handler.
 */
package net.brasaro.android.api.executors;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import net.brasaro.android.api.SearchParams;
import net.brasaro.android.api.exception.SearchSessionExpired;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.protocol.HttpContext;

import unnamed.HeaderInjector;
import unnamed.SearchStrategy;

/**
 * An itinerary search session. The first request POSTs the search to {base}itineraries, which opens
 * a session and answers with the first results; later requests GET {base}itineraries/{session} for
 * the results so far, until the answer is complete. A session can be polled for the lifetime its
 * answers give; after that the search must start again (SearchSessionExpired).
 */
public final class ItineraryResultsProvider extends BaseResultsProvider<ItinerariesSearchResult> {
    private final Search search;
    private final SearchParams settings;
    private final ServerErrorHandler errorHandler;
    private final HeaderInjector headerInjector;
    /**
     * volatile, so that a value written by storeResult is seen by any thread that reads it later.
     */
    private volatile String sessionId;
    private volatile long receivedAt;
    private volatile long expiresAt;

    public ItineraryResultsProvider(Search search, SearchParams settings, ServerErrorHandler errorHandler,
                                    HeaderInjector headerInjector) {
        this.search = search;
        this.settings = settings;
        this.errorHandler = errorHandler;
        this.headerInjector = headerInjector;
    }

    @Override
    public void beforeRequest(RequestProcessor<ItinerariesSearchResult> processor) throws SearchSessionExpired {
        // There is no check before the first request, since no session exists yet. Example:
        // getExpiresIn of 30000 stored at time 1000 gives expiresAt 31000, and a request at 31000
        // or later throws with receivedAt 1000.
        if (sessionId != null && System.currentTimeMillis() >= expiresAt) {
            throw new SearchSessionExpired(receivedAt);
        }
    }

    /** Session answers change with every poll, so none is cached. */
    @Override
    public RawResponse loadCached(RequestProcessor<ItinerariesSearchResult> processor) {
        return null;
    }

    @Override
    public URI buildUri(UriParams params) throws URISyntaxException {
        return new URI(settings.getBaseUrl() + (sessionId == null ? "itineraries" : "itineraries/" + sessionId));
    }

    @Override
    public HttpRequestMethod getMethod() {
        return sessionId == null ? HttpRequestMethod.POST : HttpRequestMethod.GET;
    }

    @Override
    public Search getSearch() {
        return search;
    }

    @Override
    public void injectRequestHeaders(HttpRequestBase request, HttpContext context) throws IOException {
        // The request object is not passed on; the injector works only through the context, keyed
        // by search id.
        headerInjector.injectRequestHeaders(search.getId(), context);
    }

    @Override
    public void injectResponseHeaders(HttpResponse response, RawResponse raw, HttpContext context) {
        headerInjector.injectResponseHeaders(search.getId(), context);
    }

    @Override
    public void handleResponse(int responseCode, byte[] responseBytes,
                               RequestProcessor<ItinerariesSearchResult> processor)
            throws ServerRequestException, IOException {
        // Passed on unchanged with the processor, so the handler can restart the request instead
        // of throwing.
        errorHandler.handleResponse(responseCode, responseBytes, processor);
    }

    @Override
    public SearchStrategy<ItinerariesSearchResult> createStrategy() {
        // Each call creates a new parser, and each parser attaches the same Search to its
        // metadata.
        return new ItinerariesResultParser(search);
    }

    @Override
    public void storeResult(ItinerariesSearchResult result, RawResponse raw) {
        // Runs after each parsed answer, so the expiry moves forward with every poll. It is
        // counted from when this answer arrived, not from when the session opened.
        sessionId = result.getMetadata().getSessionId();
        receivedAt = System.currentTimeMillis();
        expiresAt = receivedAt + result.getExpiresIn();
    }
}
