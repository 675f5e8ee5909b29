/*
 * Builds EntityRepository instances, passing provider, configuration, join configuration and
 * entity class straight through.
 */
package com.solvito.android.database;

import unnamed.ConfigProperties;

public final class EntityRepositoryFactory {
	public final <T extends Entity> EntityStore<T> createRepository(Class<T> entityClass,
			ConnectionProvider provider,
			ConfigProperties configuration, ConfigProperties joinConfiguration) {
		return new EntityRepository<T>(provider, configuration, joinConfiguration, entityClass);
	}
}
