package net.brasaro.android.api.executors;

import java.io.IOException;

import net.brasaro.android.api.exception.ServerRequestException;

/**
 * The check every answer goes through: a 2xx answer is used (and clears the retry count), any
 * other goes to the error handler, which throws or retries.
 */
public final class ResponseStatusHandler implements ServerErrorHandler {
    private final ResponseErrorHandler errorHandler;

    public ResponseStatusHandler(ResponseErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void handleResponse(int responseCode, byte[] responseBytes, RequestProcessor requestProcessor)
            throws ServerRequestException, IOException {
        if (responseCode >= 200 && responseCode < 300) {
            errorHandler.reset();
            return;
        }
        errorHandler.handleResponse(responseCode, responseBytes, requestProcessor);
    }
}
