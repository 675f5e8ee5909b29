/*
 * Installs a bundled database file into device storage and keeps its schema in line with
 * configuration. When no file exists, getInstallResult copies the bundle, trying the plain stream
 * first and then the gzip copy. When a file exists, it compares the newest timestamp in selected
 * tables with the bundle timestamp from config, and replaces the file if it is older. On every
 * path it then opens a connection from the provider and creates the configured tables, adds
 * missing columns and creates indices.
 */
package com.solvito.android.database;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import com.solvito.android.kksqlite.CursorRow;
import com.solvito.android.kksqlite.DatabaseConnection;
import com.solvito.util.LogTags;
import com.solvito.util.StreamUtils;
import unnamed.ConfigProperties;

class BundledDatabaseInstaller implements DatabaseInstaller {

    private static final String LOG_TAG = LogTags.forClass("sqlitedatabase", BundledDatabaseInstaller.class);

    private final DatabaseBundle source;
    private final ConfigProperties config;
    private final PathResolver storage;
    /**
     * Supplies connections for schema work and timestamp queries; each acquire in this class is
     * paired with a release in a finally block.
     */
    private final ConnectionProvider connectionProvider;

    BundledDatabaseInstaller(PathResolver storage, DatabaseBundle source, ConnectionProvider connectionProvider, ConfigProperties config) {
        this.source = source;
        this.config = config;
        this.storage = storage;
        this.connectionProvider = connectionProvider;
    }

    @Override public final boolean isInstalled() {
        return new File(this.storage.resolvePath(this.source.getFileName())).exists();
    }

    /**
     * Never throws for copy or schema errors. The result starts as FAILURE_OTHER and is replaced
     * only on the paths below, and table preparation failures are swallowed. When a file exists
     * this call may delete and replace it, so it is not a read-only query.
     */
    @Override public final InstallResult getInstallResult() {

        InstallResult retVal = new InstallResult(InstallResult.Status.FAILURE_OTHER);

        if (isInstalled()) {

            try {
                boolean upToDate = false;
                // Tables flagged checkVirtualLastUpdated supply their own table ending and
                // timestamp field. The first table found up to date ends the whole check, so one
                // fresh table is enough.
                for (String table : config.getMap("tables").keySet()) {

                    String optionsString = "tables." + table + ".options.";

                    Boolean checkVirtual = this.config.getBoolean(optionsString + "checkVirtualLastUpdated");
                    if (checkVirtual != null && checkVirtual.equals(Boolean.TRUE)) {
                        List<String> checkTables = new ArrayList<String>();
                        checkTables.add(table);

                        if (isUpToDate(checkTables, this.config.getString(optionsString + "virtualLastUpdatedEnding"), this.config.getString(optionsString + "virtualLastUpdatedField"))) {
                            upToDate = true;
                            break;
                        }
                    }

                }

                // Falls back to the tables flagged checkLastUpdated, checked together as one
                // maximum. With no such tables the size test yields false, so an installed file
                // with no check options is replaced on every call.
                if (!upToDate) {
                    List<String> checkTables = getCheckLastUpdatedTables();
                    upToDate = checkTables.size() > 0 && isUpToDate(checkTables, null, null);
                }

                if (upToDate) {
                    retVal = new InstallResult(InstallResult.Status.FAILURE_ALREADY_INSTALLED);
                }
                else {
                    // Reinstalled as install() does, but the fresh copy's own result says whether it
                    // succeeded.
                    deleteDatabaseFile();
                    // With the file gone, this nested call takes the copy branch. Its SUCCESS
                    // becomes SUCCESS_UPDATED_FROM_BUNDLE here, while any other status leaves
                    // FAILURE_OTHER.
                    if (getInstallResult().getStatus() == InstallResult.Status.SUCCESS) {
                        retVal = new InstallResult(InstallResult.Status.SUCCESS_UPDATED_FROM_BUNDLE);
                    }
                }
            }
            catch (IOException e) {
                retVal = new InstallResult(InstallResult.Status.FAILURE_OTHER);
            }
            catch (Exception e) {
                retVal = new InstallResult(InstallResult.Status.FAILURE_OTHER);
            }

        } else {

            // check the space requirements
            if (!this.storage.hasSpaceFor(this.source.getRequiredSpace())) {
                retVal = new InstallResult(InstallResult.Status.FAILURE_NO_SPACE);
            } else {

                // try the uncompressed bundled file first
                InputStream packedFileStream = this.source.openStream();
                try {
                    if (packedFileStream != null) {
                        // writeDatabase closes the stream it is given, so no close is needed here.
                        writeDatabase(packedFileStream);
                    } else {
                        // fall back to the gzip-compressed copy
                        InputStream zippedFile = this.source.openGzipStream();
                        writeDatabase(new GZIPInputStream(new BufferedInputStream(zippedFile)));
                    }

                    // Reached only when the copy finished without IOException; a failed copy has
                    // already removed its partial file.
                    retVal = new InstallResult(InstallResult.Status.SUCCESS);
                }
                catch (IOException e) {
                    retVal = new InstallResult(InstallResult.Status.FAILURE_OTHER);
                }
            }

        }

        // Schema preparation runs after every branch, including FAILURE_ALREADY_INSTALLED and the
        // nested reinstall, so columns and indices newly added to config also reach existing
        // files.
        DatabaseConnection connection = null;
        try {
            try {
                connection = this.connectionProvider.acquire();
                createTables(connection);
            } catch (com.solvito.android.kksqlite.Exception e) {
                throw new Exception("Could not open database", e);
            }
        } catch (Exception e) {
            // the install result is reported even if the tables could not be prepared
        }
        finally
        {
            try {
                if ((connection != null))
                    this.connectionProvider.release(connection);
            } catch (Exception e) {
                // ignore exception closing db, since we probably never actually opened it
            }

        }

        return retVal;
    }

    @Override public final void install() {
        // Deleting first forces getInstallResult into the copy branch, so the bundle is written
        // afresh whatever the file held; the returned status is discarded.
        deleteDatabaseFile();
        getInstallResult();
    }

    private void deleteDatabaseFile() {
        String databasePathName = this.storage.resolvePath(this.source.getFileName());
        File dbFile = new File(databasePathName);
        if (dbFile.exists()) {
            dbFile.delete();
        }
    }

    /**
     * Streams the source to the resolved path in 1024-byte chunks, creating parent directories
     * first. On IOException the partly written file is deleted before rethrowing, so isInstalled
     * will not report a truncated copy. Both streams are closed in every case.
     */
    private void writeDatabase(InputStream source) throws IOException {

        OutputStream destination = null;
        String databasePathName = this.storage.resolvePath(this.source.getFileName());
        try {
            File dbFile = new File(databasePathName);
            if (!dbFile.getParentFile().exists()) {
                dbFile.getParentFile().mkdirs();
            }
            destination = new FileOutputStream(dbFile);
            byte[] buffer = new byte[1024];
            int size;

            while ((size = source.read(buffer)) > 0) {
                destination.write(buffer, 0, size);
            }

        }
        catch (IOException ioe)
        {
            deleteDatabaseFile();
            throw ioe;
        }
        finally {
            StreamUtils.closeOutput(destination);
            StreamUtils.closeInput(source);
        }

    }


    /**
     * For each configured table, a table already in sqlite_master only gets the columns missing
     * from its stored CREATE text; any other table is created. Indices are created either way, and
     * the first failing statement stops the remaining tables.
     */
    private void createTables(DatabaseConnection connection) throws Exception {
        Map<String, Object> tables = config.getMap("tables");

        Iterator<String> iter = tables.keySet().iterator();
        while (iter.hasNext()) {
            String table = iter.next();
            String sql = getTableSql(table, connection);
            // Each table entry is expected to be a map holding columns (name to SQL type),
            // optional indices (column lists) and options.
            Map<String, Object> tableCfg = (Map<String, Object>)tables.get(table);
            Map<String, String> fields = (Map<String, String>)tableCfg.get("columns");
            List<String> indices = (List<String>)tableCfg.get("indices");
            Map<String, String> options = (Map<String, String>)tableCfg.get("options");
            if (sql != null) {
                addMissingColumns(table, sql, fields, connection);
            } else {
                createTable(table, fields, options, connection);
            }
            createIndices(table, indices, connection);
        }
    }

    /**
     * Decides whether a column exists by matching text in the lowercased CREATE statement rather
     * than by querying table info.
     */
    private void addMissingColumns(String tableName, String sql, Map<String,String> fields, DatabaseConnection connection) throws Exception {
        String lwrSql = sql.toLowerCase();
        lwrSql = lwrSql.replace("\n", " ");
        for (String col : fields.keySet())
        {
            String fld = col.toLowerCase();
            // The name must be bounded by a comma, space, quote or parenthesis. For '(oid bigint
            // primary key , title text )' the column title counts as present, while tit does not
            // and gets an ALTER TABLE with its configured type.
            if (lwrSql.matches(".*[, \"(]"+fld+"[, \")].*") == false) {

                String alterSql = "ALTER TABLE " + tableName + " ADD COLUMN "+col+" "+fields.get(col);

                CursorRow statement = null;
                try {
                    statement = connection.rawQuery(alterSql);
                } catch (java.lang.Exception e) {
                    throw new Exception("Could not alter table: " + alterSql, e);
                } finally {
                    try {
                        if (statement != null)
                            statement.close();
                    } catch (java.lang.Exception e) {
                        // don't care if this fails
                    }
                }
            }

        }
    }

    private void createIndices(String tableName, List<String> indices, DatabaseConnection connection) throws Exception {
        if (indices != null) {
            for (String columnList : indices) {
                // The name comes from the column list: 'lat, lon' becomes _lat_lon, giving CREATE
                // INDEX IF NOT EXISTS _lat_lon ON t (lat, lon); IF NOT EXISTS lets reruns skip
                // indices that already exist.
                String indexName = "_"+columnList.replaceAll(" ", "").replaceAll(",", "_");
                String sql = "CREATE INDEX IF NOT EXISTS " + indexName + " ON " + tableName + " (" + columnList + ")";
                CursorRow statement = null;
                try {
                    statement = connection.rawQuery(sql);
                } catch (java.lang.Exception e) {
                    throw new Exception("Could not create index: " + sql, e);

                } finally {

                    try {
                        if (statement != null)
                            statement.close();
                    } catch (java.lang.Exception e) {
                        // don't care if this fails
                    }
                }
            }
        }
    }


    /**
     * Every created table gets an oid BIGINT primary key ahead of the configured columns, in map
     * iteration order. A table with an rtree option raises an exception, which stops createTables.
     */
    private void createTable(String tableName, Map<String, String> fields, Map<String, String> options, DatabaseConnection connection) throws Exception {
        // check if this is an rtree index
        if (options.get("rtree") != null) {
            throw new Exception("RTree table creation not supported");
        } else {
            String fieldDefs = "";
            for (String col : fields.keySet()) {
                // For columns {title: TEXT, rank: INTEGER} this builds ' , title TEXT , rank
                // INTEGER', which is appended after the key definition.
                fieldDefs += " , " + col + " " + fields.get(col);
            }
            String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " ( oid BIGINT PRIMARY KEY" + fieldDefs + " )";
            CursorRow statement = null;
            try {
                statement = connection.rawQuery(sql);
            } catch (java.lang.Exception e) {
                throw new Exception("Could not prepare statement: " + sql, e);

            } finally {
                try {
                    if (statement != null)
                        statement.close();
                } catch (java.lang.Exception e) {
                    // don't care if this fails
                }
            }
        }


    }

    /**
     * Returns the CREATE statement that SQLite stored for the table, or null when no such table
     * exists; createTables takes null as the signal to create it.
     */
    private String getTableSql(String table, DatabaseConnection connection) throws Exception {

        String sql = "SELECT sql FROM sqlite_master WHERE type='table' AND name='" + table + "'";
        CursorRow statement = null;
        String tableSql = null;
        try {
            statement = connection.rawQuery(sql);
            if (!statement.isAfterLast()) {
                tableSql = statement.getString(0);
            }
        } catch (java.lang.Exception e) {
            throw new Exception("Could not prepare statement: " + sql, e);

        } finally {
            try {
                if (statement != null)
                    statement.close();
            } catch (java.lang.Exception e) {
                // don't care if this fails
            }
        }
        return tableSql;
    }

    /**
     * Returns the largest value of the timestamp field across the chosen tables, or -1 if any
     * per-table query fails. A null list means every table, optionally filtered by ending. One
     * table means names starting with it, plus the ending. Several tables without an ending are
     * used as given, and several with an ending throw.
     */
    private long queryLastUpdated(DatabaseConnection connection, List<String> tables, String tableEnding, String lastUpdatedFieldName) throws Exception
    {
        boolean error =false;
        boolean singleTable = (tables != null) && (tables.size() == 1);

        if ((tables != null) && !singleTable && (tableEnding != null))
        {
            throw new Exception("Multiple particular tables with particular endings currently not supported. Add code if required");
        }

        String tablesQuery = null;

        if (tables == null) {
            tablesQuery = "SELECT name FROM sqlite_master WHERE type='table'";

            if (tableEnding != null)
                tablesQuery+=" AND name LIKE '%%"+tableEnding+"'";

        }
        else if (singleTable) {
            tablesQuery = "SELECT name FROM sqlite_master WHERE type='table' AND name LIKE '" + tables.get(0);

            if (tableEnding != null)
                tablesQuery += "%%" + tableEnding;
            tablesQuery += "'";
        }
        if (tablesQuery != null) {

            CursorRow statement = null;
            try {
                statement = connection.rawQuery(tablesQuery);
                // Replaces the argument list with the names actually found, so one configured name
                // can expand to several matching tables.
                tables = new ArrayList<String>();
                while (!statement.isAfterLast()) {
                    tables.add(statement.getString(0));
                    statement.moveToNext();
                }


            } catch (java.lang.Exception e) {
                throw new Exception("Could not prepare statement: " + tablesQuery, e);

            } finally {
                try {
                    if (statement != null)
                        statement.close();
                } catch (java.lang.Exception e) {
                    // don't care if this fails
                }
            }
        }


        // Without a configured field name, the column lastUpdated is read.
        if (lastUpdatedFieldName == null)
            lastUpdatedFieldName = "lastUpdated";



        long lastUpdated = 0;
        for (String table:tables)
        {
            String lastUpdatedSql = "SELECT MAX("+lastUpdatedFieldName+") FROM "+table;

            CursorRow statement = null;
            try {
                statement = connection.rawQuery(lastUpdatedSql);
                // Keeps a running maximum that starts at 0, so a result of 0 means no positive
                // value was found.
                lastUpdated = Math.max(lastUpdated,statement.getLong(0));
            } catch (java.lang.Exception e) {
                // One failing table abandons the rest. The -1 result sits below any non-negative
                // bundle timestamp, so isUpToDate then reports false.
                error = true;
                break;
            } finally {
                try {
                    if (statement != null)
                        statement.close();
                } catch (java.lang.Exception e) {
                    // don't care if this fails
                }
            }
        }
        return error?-1:lastUpdated;
    }

    /**
     * Returns false without opening anything when the file is missing. Otherwise equal timestamps
     * count as up to date: database 1500 against bundle 1500 gives true, while 1400 against 1500
     * gives false.
     */
    private boolean isUpToDate(List<String> tables, String virtualTableEnding, String virtualLastUpdatedField) throws Exception, IOException {

        boolean isUpToDate = false;

        if (isInstalled())
        {
            DatabaseConnection connection = null;
            try {
                connection = connectionProvider.acquire();
                long dbLastUpdated = getBundleLastUpdated();
                long lastUpdated = queryLastUpdated(connection, tables, virtualTableEnding, virtualLastUpdatedField);

                isUpToDate = lastUpdated >= dbLastUpdated;

            } catch (com.solvito.android.kksqlite.Exception e) {
                throw new Exception("Could not open database", e);
            }
            finally
            {
                if ((connection != null))
                    connectionProvider.release(connection);

            }

        }

        return isUpToDate;
    }

    /**
     * Collects the tables whose options set checkLastUpdated to true, in config key order; an
     * empty list means no plain timestamp check is configured.
     */
    private List<String> getCheckLastUpdatedTables() {
        Map<String, Object> tables = config.getMap("tables");
        List<String> checkTables = new ArrayList<String>();

        Iterator<String> iter = tables.keySet().iterator();
        while (iter.hasNext())
        {
            String table = iter.next();
            Boolean checkLastUpdated = this.config.getBoolean("tables."+table+".options.checkLastUpdated");
            if ((checkLastUpdated != null) && checkLastUpdated.equals(Boolean.TRUE))
            {
                checkTables.add(table);
            }
        }
        return checkTables;
    }

    /**
     * A missing or non-numeric configuration.database_lastUpdated yields 0, which any non-negative
     * database timestamp meets, so the file then counts as up to date.
     */
    private long getBundleLastUpdated() {
        long retVal = 0;
        String bundleLastUpdatedS = this.config.getString("configuration.database_lastUpdated");
        if (bundleLastUpdatedS != null) {
            try {
                retVal = Long.parseLong(bundleLastUpdatedS);
            } catch (NumberFormatException e) {
                retVal = 0;
            }
        }
        return retVal;
    }

}
