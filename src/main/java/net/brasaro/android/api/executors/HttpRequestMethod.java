/*
 * The HTTP verb a provider's request is sent with.
 */
package net.brasaro.android.api.executors;

public enum HttpRequestMethod {
    GET,
    POST
}
