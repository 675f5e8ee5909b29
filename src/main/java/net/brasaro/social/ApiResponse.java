package net.brasaro.social;

import net.brasaro.social.errors.AuthenticationLoginError;

import org.apache.http.HttpResponse;

/**
 * An account service answer: the response (null when none came) and the session's auth error.
 */
final class ApiResponse {
    /**
     * No answer, because the request could not be sent.
     */
    static final ApiResponse FAILURE = new ApiResponse(null, AuthenticationLoginError.NoConnection);

    final HttpResponse response;
    final AuthenticationLoginError error;

    ApiResponse(HttpResponse response, AuthenticationLoginError error) {
        this.response = response;
        this.error = error;
    }
}
