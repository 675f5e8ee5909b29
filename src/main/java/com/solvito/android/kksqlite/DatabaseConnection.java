/*
 * Owns at most one SQLiteDatabase, held in a field that is null while closed. open() first closes
 * any current database, then opens the path, using a handler from ErrorHandlerFactory on SDK 11
 * and later. close() releases tracked cursors and statements before the database. rawQuery hands
 * back a CursorRow that the caller must close, executeDml reports the changed-row count, and the
 * transaction pair refuses nesting. Only isOpen, open and close synchronize on the instance.
 */
package com.solvito.android.kksqlite;

import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQuery;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

/**
 * Wraps an {@link SQLiteDatabase} with simple query, DML and transaction helpers.
 */
public final class DatabaseConnection {
    private final SqlEscaper escaper;
    private final Set<CursorRow> cursors = new HashSet<CursorRow>();
    private final Set<CompiledStatement> statements = new HashSet<CompiledStatement>();
    /**
     * Produces a plain SQLiteCursor for every query run on this database.
     */
    private final SQLiteDatabase.CursorFactory cursorFactory = new SQLiteDatabase.CursorFactory() {
        @Override
        public final Cursor newCursor(
                SQLiteDatabase db,
                SQLiteCursorDriver masterQuery,
                String editTable,
                SQLiteQuery query) {
            return new SQLiteCursor(db, masterQuery, editTable, query);
        }
    };
    private SQLiteDatabase database;

    public DatabaseConnection() {
        escaper = new SqlEscaper();
    }

    public final synchronized boolean isOpen() {
        return database != null;
    }

    public final synchronized void open(String path, int flags)
            throws Exception {
        // Reopening releases the previous database first, so one instance never holds two.
        if (database != null) {
            close();
        }

        try {

            if (Build.VERSION.SDK_INT >= 11) {
                ErrorHandlerFactory handlerFactory = new ErrorHandlerFactory();
                DatabaseErrorHandler handler = handlerFactory.createErrorHandler();

                try {
                    database = SQLiteDatabase.openDatabase(path, cursorFactory, flags, handler);
                }
                catch (DatabaseCorruptedRuntimeException e) {
                    throw new Exception("Database Corrupted");
                }
            }
            else {
                database = SQLiteDatabase.openDatabase(path, cursorFactory, flags);
            }

            // A failure leaves the field null, because close() above cleared it and the assignment
            // never completed.
            if (database == null) {
                throw new Exception("failed to open db for path " + path);
            }
        }
        catch (SQLiteException e) {

            throw new Exception("failed to open db for path " + path, e);
        }
    }

    public final synchronized void close()
            throws Exception {

        // Each set is copied and cleared before closing, so the loop never iterates a set that it
        // changes.
        HashSet<CursorRow> cursorsCopy = new HashSet<CursorRow>(cursors);
        cursors.clear();
        for (CursorRow c : cursorsCopy) {
            c.close();
        }

        HashSet<CompiledStatement> copy = new HashSet<CompiledStatement>(statements);
        statements.clear();
        for (CompiledStatement s : copy) {
            s.close();
        }

        if (database != null) {
            database.close();
            database = null;
        }
    }

    public final boolean tableExists(String tableName) {
        int count = 0;
        CursorRow c = null;

        try {
            // The name is escaped and quoted, so o'brien is sent as 'o''brien'; a null name
            // becomes SQL NULL, which matches no row.
            c = rawQuery(String.format("select count(*) from sqlite_master where type='table' and name=%s",
                    tableName == null ? "NULL" : "'" + escaper.escape(tableName) + "'"));

            if (!c.isAfterLast() && (c.getColumnCount() > 0)) {
                count = c.getInt(0, 0);
            }

            else {
                throw new Exception("Invalid scalar query");
            }
        }
        catch (Exception e) {

        }
        finally {
            if (c != null) {
                try {
                    c.close();
                }
                catch (Exception e) {

                }
            }
        }

        // Any failure, including a closed connection, leaves count at 0 and reports false.
        return (count > 0);
    }

    public final int executeDml(String sql)
            throws Exception {
        // The result stays at -1 only if the changes() query returns no cursor.
        int result = -1;
        Cursor c = null;

        try {
            database.execSQL(sql);

            // changes() counts the rows altered by the most recent INSERT, UPDATE or DELETE on
            // this connection, so an update touching 3 rows returns 3.
            c = database.rawQuery("select changes()", null);
            if (c != null) {
                c.moveToFirst();
                result = c.getInt(0);
            }
        }
        catch (SQLException e) {
            throw new Exception("failed to executeDML query: " + sql, e);
        }
        finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    public final CursorRow rawQuery(String sql)
            throws Exception {
        CursorRow result = null;

        // A closed connection yields no cursor and ends in the exception below. The caller owns
        // the returned CursorRow and must close it.
        if (database != null) {
            Cursor cursor = database.rawQuery(sql, null);
            CursorRow newCursor = new CursorRow(cursor);
            result = newCursor;
        }

        if (result == null) {
            throw new Exception("failed in execQuery(String) : sql = " + sql);
        }

        return result;
    }

    public final boolean beginTransaction()
            throws Exception {
        // Nesting is refused: a second begin while any transaction is active throws.
        if (database.inTransaction()) {
            throw new Exception("Database is already in a transaction !");
        }
        database.beginTransaction();
        return true;
    }

    public final boolean endTransaction()
            throws Exception {

        if (!database.inTransaction()) {
            throw new Exception("Database is not in a transaction !");
        }

        // The transaction is always marked successful before it ends, so ending here commits; this
        // class has no rollback path.
        database.setTransactionSuccessful();
        database.endTransaction();
        return true;
    }
}
