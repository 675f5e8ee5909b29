package com.solvito.android.database;

import com.solvito.android.kksqlite.DatabaseConnection;

final class SharedConnectionProvider implements ConnectionProvider {

    /**
     * This is static, so one connection serves every instance. acquire reopens it only when it is
     * not open, using the calling instance's path.
     */
    private static DatabaseConnection sharedConnection;

    private final PathResolver storage;
    private final String fileName;
    private final int flags;


    SharedConnectionProvider(int flag, PathResolver storage, String fileName ) {
        this.storage = storage;
        this.fileName = fileName;
        // SQLite open flags: read-write | create | shared cache
        this.flags = 131078;
    }

    /**
     * Synchronized so concurrent callers cannot create or open it twice.
     */
    @Override public synchronized final DatabaseConnection acquire() throws com.solvito.android.kksqlite.Exception {
        if (sharedConnection == null) {
            sharedConnection = new DatabaseConnection();
        }
        if (!sharedConnection.isOpen()) {
            sharedConnection.open(this.storage.resolvePath(this.fileName),this.flags);
        }
        return sharedConnection;
    }

    // for this implementation, do nothing to release the connection
    @Override public final void release(DatabaseConnection dbConn){
        // do nothing
    }
}
