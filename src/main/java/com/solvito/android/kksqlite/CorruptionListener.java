package com.solvito.android.kksqlite;

/**
 * Listener for database corruption events.
 */
public interface CorruptionListener {

    /**
     * Called when corruption occurs
     */
    public void onCorruption();
}
