/*
 * Hands out a new connection on every acquire, opened on the resolved file path with the stored
 * open flags, and closes it on release. Each caller owns its connection from acquire until
 * release, and none is shared.
 */
package com.solvito.android.database;

import com.solvito.android.kksqlite.DatabaseConnection;
import com.solvito.util.LogTags;

final class NewConnectionProvider implements ConnectionProvider {

    private static final String LOG_TAG = LogTags.forClass("sqlitedatabase", NewConnectionProvider.class);

    private final PathResolver storage;
    private final String fileName;
    private final int flags;

    NewConnectionProvider(int flag, PathResolver storage, String fileName ) {
        this.storage = storage;
        this.fileName = fileName;
        // SQLite open flags as given by the caller
        this.flags = flag;
    }

    @Override public final DatabaseConnection acquire() throws com.solvito.android.kksqlite.Exception {
        DatabaseConnection dbConnection = new DatabaseConnection();
        dbConnection.open(this.storage.resolvePath(this.fileName), this.flags);
        return dbConnection;
    }

    /**
     * Accepts null and swallows close errors, so callers can release unconditionally from a
     * finally block.
     */
    @Override public final void release(DatabaseConnection dbConn){
        if (dbConn != null) {
            try {
                dbConn.close();
            } catch (com.solvito.android.kksqlite.Exception e) {
                // we really wanted to close it anyway, so ignore the failure
            }
        }
    }
}
