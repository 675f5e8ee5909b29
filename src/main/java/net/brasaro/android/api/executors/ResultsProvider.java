package net.brasaro.android.api.executors;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import net.brasaro.android.api.exception.SearchSessionExpired;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.SearchResult;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.protocol.HttpContext;

import unnamed.SearchStrategy;

/**
 * What one kind of search asks and how: the request (method, address, headers, form), the parser
 * of its answers, the check of the status, and where answers are cached.
 */
public interface ResultsProvider<T extends SearchResult> {
    /** Called before each run; throws when the search can no longer be asked as it stands. */
    void beforeRequest(RequestProcessor<T> processor) throws SearchSessionExpired;

    /** A cached answer, or null to fetch one. */
    RawResponse loadCached(RequestProcessor<T> processor) throws IOException, ServerRequestException, URISyntaxException;

    URI buildUri(UriParams params) throws URISyntaxException;

    HttpRequestMethod getMethod();

    /** The search a POST form is built from. */
    Search getSearch();

    void injectRequestHeaders(HttpRequestBase request, HttpContext context) throws IOException;

    void injectResponseHeaders(HttpResponse response, RawResponse raw, HttpContext context);

    /** Throws for an answer that is an error; returns for a usable one. */
    void handleResponse(int responseCode, byte[] responseBytes, RequestProcessor<T> processor)
            throws ServerRequestException, IOException;

    SearchStrategy<T> createStrategy();

    void storeResult(T result, RawResponse raw);

    /** Handed to the callback with each result. */
    Object getResultContext();
}
