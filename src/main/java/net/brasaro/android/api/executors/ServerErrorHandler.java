package net.brasaro.android.api.executors;

import java.io.IOException;

import net.brasaro.android.api.exception.ServerRequestException;

/**
 * Looks at the status and body of an answer and throws when it is an error.
 */
public interface ServerErrorHandler {
    void handleResponse(int responseCode, byte[] responseBytes, RequestProcessor requestProcessor)
            throws ServerRequestException, IOException;
}
