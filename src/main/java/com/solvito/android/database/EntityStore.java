package com.solvito.android.database;

import java.util.List;

/**
 * Loads entities of one class from the database.
 */
public interface EntityStore<T extends Entity> {
    List<T> findAll(QueryFilter filter, QueryOptions options, SortOrder order);

    T findFirst(QueryFilter filter, QueryOptions options, SortOrder order);

    T findById(long id, SortOrder order);

    void clearCache();
}
