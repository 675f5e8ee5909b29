/*
 * Wraps one Status value, fixed at construction, that names how a database install ended: two
 * success kinds and three failure kinds.
 */
package com.solvito.android.database;

/**
 * The outcome of a database install.
 */
public final class InstallResult {
    public enum Status {
        SUCCESS,
        SUCCESS_UPDATED_FROM_BUNDLE,
        FAILURE_ALREADY_INSTALLED,
        FAILURE_NO_SPACE,
        FAILURE_OTHER
    }

    private final Status status;

    public InstallResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
