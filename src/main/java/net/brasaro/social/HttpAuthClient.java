/*
 * Sends the history HTTP calls (fetch, delete one, delete all and query), using a fresh client
 * from the factory for each call. Before every request, prepareRequestContext builds a new
 * HttpContext and, when the current auth state holds a session, attaches its value as the ssauth
 * cookie for the auth cookie domain. Each call wraps the HttpResponse together with the auth
 * state's error in an ApiResponse. On IOException, sendRequest returns an ApiResponse with a null
 * response that keeps the auth error, while the other three return ApiResponse.FAILURE.
 */
package net.brasaro.social;

import com.solvito.util.LogTags;

import java.io.IOException;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;

import net.brasaro.social.errors.AuthenticationLoginError;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.HttpContext;

class HttpAuthClient implements SocialHttpClient {
    private static final String log = LogTags.forClass("SocialBrasaro", HttpAuthClient.class);

    private final ServiceEndpoints endpoints;
    private final HttpClientFactory clientFactory;
    private final CookieContextProvider contextProvider;
    private final AuthStateProvider authStateProvider;

    public HttpAuthClient(HttpClientFactory clientFactory,
                          CookieContextProvider contextProvider,
                          ServiceEndpoints endpoints,
                          AuthStateProvider authStateProvider) {
        this.endpoints = endpoints;
        this.clientFactory = clientFactory;
        this.contextProvider = contextProvider;
        this.authStateProvider = authStateProvider;
    }

    @Override
    public final ApiResponse sendRequest() {
        ApiResponse result;

        // Prepared outside the try so its auth error is still at hand when execution fails.
        RequestContext context = prepareRequestContext();

        try {
            HttpResponse response = clientFactory.createClient().execute(
                    clientFactory.createGet(endpoints.historyUrl()),
                    context.httpContext
            );

            result = new ApiResponse(response, context.error);
        } catch (IOException e) {
            String logTag = log;
            // HistoryRepository treats this null response as NoConnection.
            result = new ApiResponse(null, context.error);
        }

        return result;
    }

    @Override
    public final ApiResponse deleteItem(String itemId) {
        ApiResponse result;

        try {
            RequestContext context = prepareRequestContext();

            HttpResponse response = clientFactory.createClient().execute(
                    new HttpDelete(endpoints.historyItemUrl(itemId)),
                    context.httpContext
            );
            result = new ApiResponse(response, context.error);
        } catch (IOException e) {
            String logTag = log;
            // context is scoped inside the try, so its auth error is unavailable here and the
            // shared FAILURE value is returned.
            result = ApiResponse.FAILURE;
        }

        return result;
    }

    @Override
    public final ApiResponse deleteAll() {
        ApiResponse result;

        try {
            RequestContext context = prepareRequestContext();

            HttpResponse response = clientFactory.createClient().execute(
                    new HttpDelete(endpoints.historyUrl()),
                    context.httpContext
            );
            result = new ApiResponse(response, context.error);
        } catch (IOException e) {
            String logTag = log;
            result = ApiResponse.FAILURE;
        }

        return result;
    }

    @Override
    public final ApiResponse getItem(String query) {
        ApiResponse result;

        try {
            RequestContext context = prepareRequestContext();
            HttpResponse response = clientFactory.createClient().execute(
                    new HttpGet(endpoints.historyQueryUrl(query)),
                    context.httpContext
            );
            result = new ApiResponse(response, context.error);
        } catch (IOException e) {
            String logTag = log;
            result = ApiResponse.FAILURE;
        }

        return result;
    }

    /**
     * Called per request so each one gets its own cookie context and the latest auth state; with
     * no session the request goes out without the cookie, and the state's error is passed on
     * either way.
     */
    private RequestContext prepareRequestContext() {
        HttpContext context = contextProvider.newContext();

        final SessionState2 state = authStateProvider.currentState();
        if (state.session != null) {
            contextProvider.setCookie(context,"ssauth", state.session.value,endpoints.authCookieDomain());
        }

        return new RequestContext(context, state.error);
    }

    /**
     * Pairs the HttpContext with the auth error read at the same moment; Lombok generates a
     * private constructor for the two final fields.
     */
    @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
    private final class RequestContext {
        public final HttpContext httpContext;
        public final AuthenticationLoginError error;
    }
}
