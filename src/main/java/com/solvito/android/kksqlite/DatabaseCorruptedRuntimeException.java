/*
 * Unchecked SQLException with a fixed message, thrown when a corruption callback fires.
 */
package com.solvito.android.kksqlite;

import android.database.SQLException;

@SuppressWarnings("serial")
public class DatabaseCorruptedRuntimeException extends SQLException
{
    @Override
    public String getMessage()
    {
        return "Database was corrupted";
    }
}
