package com.solvito.android.database;

import java.util.Set;

/**
 * A WHERE clause and the tables it names.
 */
public interface QueryFilter {
    String toSql();

    Set<String> getReferencedTables();
}
