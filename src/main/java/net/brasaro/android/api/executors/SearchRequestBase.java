/*
 * Shared base for search providers that read over HTTP GET and keep raw responses in a
 * SearchResultsCache keyed by the search. Subclasses supply applyStage, which changes the search
 * used for the URI and returned by getSearch. Cache lookups, stores and header injection all use
 * the unchanged search given to the constructor. Status handling goes to the injected
 * ServerErrorHandler, and header handling to the HeaderInjector, keyed by the search id.
 */
package net.brasaro.android.api.executors;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import com.solvito.util.LogTags;

import net.brasaro.android.api.SearchParams;
import net.brasaro.android.api.SearchResultsCache;
import net.brasaro.android.api.SearchResultsCacheEntry;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.SearchResult;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.protocol.HttpContext;

import unnamed.HeaderInjector;
import unnamed.NormalizingLocale;

public abstract class SearchRequestBase<T extends SearchResult> extends BaseResultsProvider<T> {

    protected final Search search;
    private static final String LOG_TAG = LogTags.create("TravelAppSearch", SearchRequestBase.class);
    private final SearchResultsCache cache;
    private final ServerErrorHandler errorHandler;
    private final HeaderInjector headerInjector;
    private SearchParams settings;
    private final NormalizingLocale cacheEntryFactory;
    /**
     * Copied into each new UrlBuilder when buildUri runs, so a change takes effect on the next URI
     * built; when true, the filter's excluded places are added to the query.
     */
    private boolean flagged = false;


    public SearchRequestBase(Search search, SearchResultsCache cache, ServerErrorHandler errorHandler,
                             SearchParams settings, HeaderInjector headerInjector, NormalizingLocale cacheEntryFactory) {
        this.search = search;
        this.cache = cache;
        this.settings = settings;
        this.headerInjector = headerInjector;
        this.cacheEntryFactory = cacheEntryFactory;
        // The cache is opened once here, for use by loadCached and storeResult over the provider's
        // lifetime.
        this.cache.open();
        this.errorHandler = errorHandler;
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    protected abstract Search applyStage(Search search);

    @Override
    public final Search getSearch() {
        return applyStage(search);
    }

    @Override
    public final void handleResponse(int responseCode, byte[] responseBytes,
                                     RequestProcessor<T> searchTask) throws ServerRequestException, IOException {
        errorHandler.handleResponse(responseCode, responseBytes, searchTask);
    }

    @Override
    public final RawResponse loadCached(RequestProcessor requestProcessor) throws IOException,
            ServerRequestException, URISyntaxException {
        SearchResultsCacheEntry cachedEntry;
        RawResponse raw = null;
        cachedEntry = cache.get(search);

        // A miss returns null, which SearchTask takes as the signal to fetch over the network
        // instead.
        if (cachedEntry != null) {
            raw = new RawResponse();
            raw.data = cachedEntry.data;
        }

        return raw;
    }

    @Override
    public final URI buildUri(UriParams params) throws URISyntaxException {
        String action = "unknown";
        // The action comes from the unstaged search's stage; for example, BrowseOriginAirport
        // gives "origins", and any stage not listed keeps "unknown". The URI's other parts come
        // from the staged search.
        if (search.getStage() == Search.Stage.BrowseDestinationCountry
                || search.getStage() == Search.Stage.BrowseDestinationAirport) {
            action = "destinations";
        } else if (search.getStage() == Search.Stage.BrowseOriginAirport) {
            action = "origins";
        } else if (search.getStage() == Search.Stage.BrowseCalendar) {
            action = "calendar";
        }

        Search searchToUse = getSearch();
        UrlBuilder urlBuilder = new UrlBuilder(settings, cacheEntryFactory);
        urlBuilder.setFlagged(flagged);
        URI uri = urlBuilder.build(action, searchToUse);
        return uri;
    }

    @Override
    public final HttpRequestMethod getMethod() {
        return HttpRequestMethod.GET;
    }

    @Override
    public final void injectRequestHeaders(HttpRequestBase request, HttpContext context)
            throws IOException {
        headerInjector.injectRequestHeaders(search.getId(), context);
    }

    @Override
    public final void injectResponseHeaders(HttpResponse response, RawResponse raw, HttpContext context) {
        headerInjector.injectResponseHeaders(search.getId(), context);
    }

    @Override
    public void storeResult(T result, RawResponse raw) {
        // Stores the raw bytes, not the parsed result, so a later loadCached for the same search
        // hands them back to be parsed again.
        cache.put(search, raw.data, null, 1);
    }
}
