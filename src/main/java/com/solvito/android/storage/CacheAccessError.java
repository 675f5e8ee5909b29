package com.solvito.android.storage;

/**
 * A cached entry could not be read.
 */
@SuppressWarnings("serial")
public class CacheAccessError extends Exception {
    public CacheAccessError(String message, Throwable cause) {
        super(message, cause);
    }
}
