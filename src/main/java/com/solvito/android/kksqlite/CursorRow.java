/*
 * Reads a query result row by row: the constructor moves to the first row, callers loop on
 * isAfterLast and moveToNext, and the typed getters read the current row. Every getter validates
 * the column index first, NULL is detected through CursorTypes, and the numeric getters parse the
 * column's text instead of reading native numbers. Column names resolve case-insensitively to
 * indexes. The caller owns the cursor and must call close.
 */
package com.solvito.android.kksqlite;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a Cursor with index checks and parsing helpers for numeric reads. NULL values read as 0
 * unless a default is given.
 */
public final class CursorRow {
    private final Cursor cursor;
    private Map<Integer, String> typeNames = new HashMap<Integer, String>();

    public CursorRow(Cursor cursor) {
        this.cursor = cursor;
        this.typeNames.put(Cursor.FIELD_TYPE_NULL, "NULL");
        this.typeNames.put(Cursor.FIELD_TYPE_INTEGER, "INTEGER");
        this.typeNames.put(Cursor.FIELD_TYPE_FLOAT, "REAL");
        this.typeNames.put(Cursor.FIELD_TYPE_STRING, "TEXT");
        this.typeNames.put(Cursor.FIELD_TYPE_BLOB, "NONE");

        // Moving to the first row lets the getters work right away; on an empty result isAfterLast
        // is already true.
        cursor.moveToFirst();
    }

    public final void close()
            throws Exception {
        cursor.close();
    }

    public final boolean isAfterLast()
            throws Exception {
        return cursor.isAfterLast();
    }

    public final void moveToNext()
            throws Exception {
        cursor.moveToNext();
    }

    private void checkColumnIndex(int index)
            throws Exception {
        // Valid indexes run from 0 to count-1: with 3 columns, index 3 or -1 throws.
        if (index < 0 || index > (cursor.getColumnCount() - 1)) {
            throw new Exception("Invalid field index requested");
        }
    }

    private boolean isNull(int index)
            throws Exception {
        checkColumnIndex(index);

        // CursorTypes supplies the type, and below SDK 11 it probes the value instead of asking
        // the cursor.
        if (CursorTypes.get().getType(cursor, index) == Cursor.FIELD_TYPE_NULL)
            return true;
        return false;
    }

    public final boolean isNullColumn(String name)
            throws Exception {
        int index = getColumnIndex(name);
        return isNull(index);
    }

    public final int getColumnIndex(String columnName)
            throws Exception {
        int result = -1;

        String[] cols = cursor.getColumnNames();
        TargetColumn:
        {
            // A null name skips the loop and ends at -1, so it throws the same way as an unknown
            // name.
            if (null != columnName) {
                for (int i = 0; i < cols.length; i++) {
                    // The match ignores case, and the first matching column wins when names
                    // repeat.
                    if (columnName.equalsIgnoreCase(cols[i])) {
                        result = i;
                        // Leaving the labeled block skips the reset to -1 below, which keeps the
                        // index that was found.
                        break TargetColumn;
                    }
                }
            }
            result = -1;
        }

        if (result < 0) {
            throw new Exception("Invalid field name requested");
        }

        return result;
    }

    public final int getColumnCount()
            throws Exception {
        return cursor.getColumnNames().length;
    }

    public final String[] getColumnNames() {
        return cursor.getColumnNames();
    }

    public final String getString(int index)
            throws Exception {
        checkColumnIndex(index);

        String result = cursor.getString(index);

        return result;
    }

    /**
     * NULL becomes the empty string; other values come back as getString returns them.
     */
    public final String getStringOrEmpty(int index)
            throws Exception {
        if (isNull(index))
            return "";
        return getString(index);
    }

    public final int getInt(int index, int defaultValue)
            throws Exception {
        checkColumnIndex(index);

        int result = 0;

        // NULL yields defaultValue.
        if (isNull(index)) {
            result = defaultValue;
        }
        else {
            // The text form is parsed, so a stored 3.5 or 12abc throws NumberFormatException, and
            // so does a value beyond int range such as 3000000000.
            result = Integer.parseInt(getString(index));
        }

        return result;
    }

    public final long getLong(int index) throws Exception {
        // NULL reads as 0 here, so callers cannot tell NULL from a stored zero without
        // isNullColumn.
        return readLong(index, 0);
    }

    public final long getLongByName(String fieldName) throws Exception {
        int index = getColumnIndex(fieldName);
        return readLong(index, 0);
    }

    /**
     * NULL yields defaultValue. Non-NULL values are parsed from text, so 3.5 or non-numeric text throws
     * NumberFormatException.
     */
    private long readLong(int index, long defaultValue)
            throws Exception {
        checkColumnIndex(index);

        long result = 0;

        if (isNull(index)) {
            result = defaultValue;
        }
        else {
            result = Long.parseLong(getString(index));
        }

        return result;
    }

    /**
     * NULL yields defaultValue. Other values are parsed from text, so non-numeric text throws
     * NumberFormatException.
     */
    public final double getDouble(int index, double defaultValue)
            throws Exception {
        checkColumnIndex(index);

        double result = 0;

        if (isNull(index)) {
            result = defaultValue;
        }
        else {
            result = Double.parseDouble(getString(index));
        }

        return result;
    }
}
