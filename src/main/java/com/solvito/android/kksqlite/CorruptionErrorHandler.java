package com.solvito.android.kksqlite;

import android.annotation.TargetApi;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database error handler that forwards corruption events to a {@link CorruptionListener}.
 */
@TargetApi(11)
public final class CorruptionErrorHandler implements DatabaseErrorHandler {

    private final CorruptionListener listener;

    public CorruptionErrorHandler(CorruptionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCorruption(SQLiteDatabase database) {

        // notify the event taker
        listener.onCorruption();
    }

}
