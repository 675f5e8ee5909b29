/*
 * Hands every caller one process-wide connection kept in a static field, so all instances share it
 * whatever their own file name or flags.
 */
package com.solvito.android.database;

import com.solvito.android.kksqlite.DatabaseConnection;

final class SharedConnectionProvider implements ConnectionProvider {

    /**
     * Created lazily and reopened when found closed, using the path and flags of whichever
     * instance acquires at that moment; access is guarded by the class lock.
     */
    private static DatabaseConnection sharedConnection;

    private final PathResolver storage;
    private final String fileName;
    private final int flags;


    SharedConnectionProvider(int flag, PathResolver storage, String fileName ) {
        this.storage = storage;
        this.fileName = fileName;
        // SQLite open flags as given by the caller
        this.flags = flag;
    }

    @Override public final DatabaseConnection acquire() throws com.solvito.android.kksqlite.Exception {
        synchronized (SharedConnectionProvider.class) {
            if (sharedConnection == null) {
                sharedConnection = new DatabaseConnection();
            }
            if (!sharedConnection.isOpen()) {
                sharedConnection.open(this.storage.resolvePath(this.fileName),this.flags);
            }
            // The connection stays open after callers finish, since release does nothing.
            return sharedConnection;
        }
    }

    // for this implementation, do nothing to release the connection
    @Override public final void release(DatabaseConnection dbConn){
        // do nothing
    }
}
