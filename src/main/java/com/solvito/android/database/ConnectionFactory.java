package com.solvito.android.database;

/**
 * Provides a means to get a ConnectionProvider by controlling how connections to a 
 * database file are managed.
 */
public final class ConnectionFactory {
	/**
	 * Primary gets a new-connection provider and secondary a shared one. Both receive the same
	 * numeric argument.
	 */
	public final ConnectionProvider createPrimaryConnection(PathResolver pathResolver, String fileName) {
		return new NewConnectionProvider(
				131078, pathResolver, fileName);
	}

	public final ConnectionProvider createSecondaryConnection(PathResolver pathResolver, String fileName) {
		return new SharedConnectionProvider(131078, pathResolver, fileName);
	}
}
