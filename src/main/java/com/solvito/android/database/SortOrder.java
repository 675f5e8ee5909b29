package com.solvito.android.database;

/**
 * A column ("Class.column") that a query also selects, with the class that holds it.
 */
public final class SortOrder {
    private final String className;
    private final String column;

    public SortOrder(String className, String column) {
        this.className = className;
        this.column = column;
    }

    public String getClassName() {
        return className;
    }

    public String getColumn() {
        return column;
    }
}
