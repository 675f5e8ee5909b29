/*
 * Fetches the details of one itinerary in a search session with a single GET and never uses a
 * cache. The address is built from the settings' base URL, the metadata's session id and the
 * itinerary's id. Request and response headers go through the header injector under one search id.
 * The status is checked by the error handler, and the body is parsed by a JourneyResultParser
 * built from the same itinerary and metadata.
 */
package net.brasaro.android.api.executors;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import net.brasaro.android.api.SearchParams;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.api.searchresults.SearchResultMetadata;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.protocol.HttpContext;

import unnamed.HeaderInjector;
import unnamed.SearchStrategy;

/**
 * The details and booking options of one itinerary of a session:
 * GET {base}itineraries/{session}/{itinerary}, answered whole.
 */
public final class JourneyResultsProvider extends BaseResultsProvider<JourneySearchResult> {
    private final Itinerary itinerary;
    /**
     * Shared with the parser; it supplies the session id for the address and the search for
     * getSearch and searchId.
     */
    private final SearchResultMetadata metadata;
    private final SearchParams settings;
    private final ServerErrorHandler errorHandler;
    private final HeaderInjector headerInjector;

    public JourneyResultsProvider(Itinerary itinerary, SearchResultMetadata metadata, SearchParams settings,
                                  ServerErrorHandler errorHandler, HeaderInjector headerInjector) {
        this.itinerary = itinerary;
        this.metadata = metadata;
        this.settings = settings;
        this.errorHandler = errorHandler;
        this.headerInjector = headerInjector;
    }

    @Override
    public RawResponse loadCached(RequestProcessor<JourneySearchResult> processor) {
        // Returning null means every run fetches from the network.
        return null;
    }

    @Override
    public URI buildUri(UriParams params) throws URISyntaxException {
        // Params are ignored, so a poll or retry asks the same address. The ids are not encoded,
        // and the base must end in "/": a base ".../v1/", session "s1" and itinerary "42" give
        // ".../v1/itineraries/s1/42".
        return new URI(settings.getBaseUrl() + "itineraries/" + metadata.getSessionId() + "/" + itinerary.getId());
    }

    @Override
    public HttpRequestMethod getMethod() {
        return HttpRequestMethod.GET;
    }

    @Override
    public Search getSearch() {
        return metadata.getSearch();
    }

    private String searchId() {
        // Metadata without a search falls back to the session id, so the injector always gets a
        // key: with search id "q7" it gets "q7", with no search and session "s1" it gets "s1".
        return metadata.getSearch() == null ? metadata.getSessionId() : metadata.getSearch().getId();
    }

    @Override
    public void injectRequestHeaders(HttpRequestBase request, HttpContext context) throws IOException {
        // The request object itself is not passed on; only the key and the context reach the
        // injector.
        headerInjector.injectRequestHeaders(searchId(), context);
    }

    @Override
    public void injectResponseHeaders(HttpResponse response, RawResponse raw, HttpContext context) {
        headerInjector.injectResponseHeaders(searchId(), context);
    }

    @Override
    public void handleResponse(int responseCode, byte[] responseBytes, RequestProcessor<JourneySearchResult> processor)
            throws ServerRequestException, IOException {
        // Returning normally lets the body go on to the strategy; an error answer ends here with
        // the handler's exception.
        errorHandler.handleResponse(responseCode, responseBytes, processor);
    }

    @Override
    public SearchStrategy<JourneySearchResult> createStrategy() {
        // A new parser is made on each call.
        return new JourneyResultParser(itinerary, metadata);
    }

    /** Booking options change quickly, so details are asked afresh each time. */
    @Override
    public void storeResult(JourneySearchResult result, RawResponse raw) {
    }
}
