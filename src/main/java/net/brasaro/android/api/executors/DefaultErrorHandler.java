package net.brasaro.android.api.executors;

import java.io.IOException;

import net.brasaro.android.api.exception.ServerRequestException;

import unnamed.ErrorResponseParser;

/**
 * Handles a 4xx or 5xx answer. When the body names a reason (bad dates, an expired session...) that
 * reason is thrown with the status. Otherwise a server error (5xx) is retried: the request
 * processor is restarted, up to the given number of times until reset; after that, and for any
 * other client error, the default reason is thrown.
 */
public final class DefaultErrorHandler implements ResponseErrorHandler {
    private final int retries;
    private final ServerRequestException.Reason defaultReason;
    private final String message;
    private int attempts;

    public DefaultErrorHandler(int retries, ServerRequestException.Reason defaultReason, String message) {
        this.retries = retries;
        this.defaultReason = defaultReason;
        this.message = message;
    }

    @Override
    public synchronized void handleResponse(int responseCode, byte[] responseBytes, RequestProcessor requestProcessor)
            throws ServerRequestException, IOException {
        ServerRequestException.Reason reason = ErrorResponseParser.parseReason(responseBytes);
        if (reason != null) {
            throw new ServerRequestException(message + " (" + responseCode + ")", reason, responseCode);
        }
        if (responseCode >= 500 && attempts < retries && requestProcessor != null) {
            attempts++;
            requestProcessor.restart(0);
            return;
        }
        throw new ServerRequestException(message + " (" + responseCode + ")", defaultReason, responseCode);
    }

    @Override
    public synchronized void reset() {
        attempts = 0;
    }
}
