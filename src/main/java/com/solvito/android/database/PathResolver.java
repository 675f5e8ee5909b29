package com.solvito.android.database;

/**
 * Where a database file lives. getPath maps a file name to its full path; isExpired tells whether
 * the location has more free bytes than asked for. Callers also use the names resolve/resolvePath
 * and hasSpaceFor for the same two answers.
 */
public interface PathResolver {
    String getPath(String databaseFileName);

    boolean isExpired(long ticks);

    default String resolvePath(String databaseFileName) {
        return getPath(databaseFileName);
    }

    default String resolve(String databaseFileName) {
        return getPath(databaseFileName);
    }

    default boolean hasSpaceFor(long bytes) {
        return isExpired(bytes);
    }
}
