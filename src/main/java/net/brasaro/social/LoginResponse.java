package net.brasaro.social;

import org.apache.http.HttpResponse;

/**
 * How a login or registration request ended: the service's response with the accounts cookie it
 * set, or, when no response came, a code (1 certificate failure, 2 other connection failure).
 */
final class LoginResponse {
    final HttpResponse response;
    /**
     * The accounts cookie's value, or null.
     */
    final String cookie;
    /**
     * 0 when a response came.
     */
    final int code;

    LoginResponse(HttpResponse response, String cookie) {
        this.response = response;
        this.cookie = cookie;
        this.code = 0;
    }

    LoginResponse(int code) {
        this.response = null;
        this.cookie = null;
        this.code = code;
    }
}
