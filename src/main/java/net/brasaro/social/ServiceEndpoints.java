package net.brasaro.social;

import java.net.URI;

/**
 * The account service's addresses, under one base URL (e.g. "http://127.0.0.1:8768/").
 */
final class ServiceEndpoints {
    private final String baseUrl;

    ServiceEndpoints(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    String loginUrl() {
        return baseUrl + "api/login";
    }

    String registerUrl() {
        return baseUrl + "api/register";
    }

    String resendConfirmationUrl() {
        return baseUrl + "api/confirmation";
    }

    String emailProviderUrl() {
        return baseUrl + "api/emailprovider";
    }

    /** The page for a forgotten password, opened in the browser. */
    String forgotPasswordUrl() {
        return baseUrl + "forgotpassword";
    }

    /** The account's web page, opened with the accounts cookie. */
    String manageAccountUrl() {
        return baseUrl + "account";
    }

    String historyUrl() {
        return baseUrl + "api/history";
    }

    String historyItemUrl(String itemId) {
        return historyUrl() + "/" + itemId;
    }

    /**
     * query is sent as given, e.g. "a=1&b=2".
     */
    String historyQueryUrl(String query) {
        return historyUrl() + "?" + query;
    }

    /**
     * The host the history's session cookie is sent to.
     */
    String authCookieDomain() {
        return URI.create(baseUrl).getHost();
    }

    /**
     * The host the accounts cookie of a login is sent back to.
     */
    String accountsCookieDomain() {
        return URI.create(baseUrl).getHost();
    }
}
