package com.solvito.android.kksqlite;

/**
 * The checked failure of the kksqlite wrapper: a bad query, a closed or unopenable database, a bad
 * column.
 */
@SuppressWarnings("serial")
public class Exception extends java.lang.Exception {
    public Exception(String message) {
        super(message);
    }

    public Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
