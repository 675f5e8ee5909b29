/*
 * Holder for an SQLite statement whose close() releases it only when one is set.
 */
package com.solvito.android.kksqlite;

import android.database.sqlite.SQLiteStatement;

public final class CompiledStatement {
	private SQLiteStatement statement;

	public final void close() throws Exception {
		if (statement != null) {
			statement.close();
		}
	}
}
