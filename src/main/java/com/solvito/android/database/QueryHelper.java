package com.solvito.android.database;

/**
 * SQL helper held by the query builder.
 */
final class QueryHelper {
}
