package com.solvito.android.database;

import unnamed.ConfigProperties;

/**
 * Factory for installers that put a bundled database into place.
 */
public final class DatabaseInstallerFactory {
	public final DatabaseInstaller create(PathResolver resolver, DatabaseBundle bundle,
			ConnectionProvider provider, ConfigProperties configuration) {
		// Always returns a BundledDatabaseInstaller. Callers see only the DatabaseInstaller
		// interface.
		return new BundledDatabaseInstaller(resolver, bundle, provider, configuration);
	}
}
