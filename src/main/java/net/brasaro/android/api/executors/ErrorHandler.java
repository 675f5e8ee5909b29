/*
 * Turns a response into a thrown ServerRequestException by routing on status code. Codes 400 to
 * 599 go to a DefaultErrorHandler built with ApplicationDefaultError and a fixed message. Every
 * other code goes to the inline handler, which asks ErrorResponseParser for a Reason in the
 * response body. The inline handler throws on both of its paths, so a call that reaches it never
 * returns normally.
 */
package net.brasaro.android.api.executors;

import java.io.IOException;

import net.brasaro.android.api.exception.ServerRequestException;

import unnamed.ErrorResponseParser;

public final class ErrorHandler implements ResponseErrorHandler {
    private final ServerErrorHandler serverErrorHandler = new ServerErrorHandler() {

        @Override
        public final void handleResponse(int responseCode, byte[] responseBytes, RequestProcessor requestProcessor)
                throws ServerRequestException, IOException {
            ServerRequestException.Reason reason = ErrorResponseParser.parseReason(responseBytes);
            // When the body yields no Reason, the error is reported as InternalServerError but
            // still keeps the real status code.
            if (reason != null) {
                throw new ServerRequestException(
                        "Server request failed with status code " + responseCode, reason, responseCode);
            } else {
                throw new ServerRequestException(
                        "Internal Server Error", ServerRequestException.Reason.InternalServerError, responseCode);
            }
        }
    };
    private final DefaultErrorHandler defaultErrorHandler = new DefaultErrorHandler(
            3,
            ServerRequestException.Reason.ApplicationDefaultError,
            "default server error being applied");

    @Override
    public final void handleResponse(int responseCode, byte[] responseBytes, RequestProcessor requestProcessor)
            throws ServerRequestException, IOException {
        if (responseCode >= 400 && responseCode < 600) {
            defaultErrorHandler.handleResponse(responseCode, responseBytes, requestProcessor);

        } else {
            serverErrorHandler.handleResponse(responseCode, responseBytes, requestProcessor);
        }
    }

    @Override
    public final void reset() {
        // Only the default handler is reset; the inline handler keeps no state.
        defaultErrorHandler.reset();
    }
}
