package com.solvito.android.database;

/**
 * ORDER BY, LIMIT and OFFSET of a query, and the point that a distance order measures from.
 */
public interface QueryOptions {
    boolean isDistanceOrder();

    String getOrder();

    Point getDistanceFrom();

    String toSql();
}
