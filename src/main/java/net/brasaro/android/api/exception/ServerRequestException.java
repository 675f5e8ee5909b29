/*
 * Checked exception for failed server requests, tagged with a Reason and an HTTP status code. Both
 * public constructors delegate to the private one: the status-code form leaves the cause null, and
 * the cause form sets the status code to 0.
 */
package net.brasaro.android.api.exception;

public class ServerRequestException extends Exception {

    public enum Reason {
        Unknown,
        ConnectionFailed,
        InvalidServerResponse,
        InternalServerError,
        DatesInPast,
        ObsoleteApiVersion,
        NotAuthorized,
        JsonParsingFailed,
        SessionExpired,
        SearchSessionExpired,
        ApplicationDefaultError
    }

    private static final long serialVersionUID = 1L;
    private final Reason reason;
    private final int statusCode;

    public ServerRequestException(String message, Reason reason, int statusCode) {
        this(message, reason, null, statusCode);
    }

    public ServerRequestException(String message, Reason reason, Throwable cause) {
        // Here 0 means no HTTP status; SearchTask uses this form for timeouts and unknown hosts,
        // where no response exists.
        this(message, reason, cause, 0);
    }

    private ServerRequestException(String message, Reason reason, Throwable cause, int statusCode) {
        super(message, cause);
        this.reason = reason;
        this.statusCode = statusCode;
    }

    public final Reason getReason() {
        return reason;
    }

    public final int getStatusCode() {
        return statusCode;
    }
}
