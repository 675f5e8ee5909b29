/*
 * Hands out a DatabaseConnection on acquire and takes it back through release.
 */
package com.solvito.android.database;

import com.solvito.android.kksqlite.DatabaseConnection;

public interface ConnectionProvider {
	public DatabaseConnection acquire() throws com.solvito.android.kksqlite.Exception;

	public void release(DatabaseConnection aConnection);
}
