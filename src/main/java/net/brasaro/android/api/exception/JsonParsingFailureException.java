package net.brasaro.android.api.exception;

/**
 * A response body that is not the JSON the parser expects.
 */
public class JsonParsingFailureException extends Exception {
    private static final long serialVersionUID = 1L;

    public JsonParsingFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
