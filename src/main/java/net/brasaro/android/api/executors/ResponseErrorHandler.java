package net.brasaro.android.api.executors;

/**
 * An error handler that counts what it has seen (retries) until reset.
 */
public interface ResponseErrorHandler extends ServerErrorHandler {
    void reset();
}
