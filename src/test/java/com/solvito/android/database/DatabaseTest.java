/*
 * Exercises the bundled-database stack against real SQLite files under Robolectric: an installer
 * copies a City database from a plain or gzipped bundle into a temporary folder, and an entity
 * store reads it back with filters, distance ordering and lookups by id. setUp loads the test
 * config and a PathResolver over a fresh folder; installer and cities each open their own primary
 * connection to test.db there, so an install must finish before cities reads. Later tests cover
 * replacing older copies, the no-space failure, schema additions, corruption callbacks and the raw
 * connection.
 */
package com.solvito.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.solvito.android.kksqlite.CorruptionErrorHandler;
import com.solvito.android.kksqlite.DatabaseConnection;
import com.solvito.android.kksqlite.ThrowingCorruptionListener;
import com.solvito.android.kksqlite.DatabaseCorruptedRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConfigProperties;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /** A row of the City table. */
    public static class City extends Entity {
        @Persisted String name;
        @Persisted double latitude;
        @Persisted double longitude;
        public double distance;
    }

    /**
     * Gives every test a new empty folder, so no installed test.db carries over from one test to
     * the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private ConfigProperties config;
    private PathResolver storage;

    @Before
    public void setUp() throws IOException {
        config = new ConfigProperties();
        config.load(getClass().getResourceAsStream("/test_db_conf.plist"));
        final File dir = tmp.newFolder("db");
        storage = new PathResolver() {
            @Override public String getPath(String name) { return new File(dir, name).getPath(); }
            // True only while the folder's usable space is larger than the byte count; for a
            // bundle declared at Long.MAX_VALUE it is false on any disk.
            @Override public boolean isExpired(long bytes) { return dir.getUsableSpace() > bytes; }
        };
    }

    /** A database file holding City rows stamped with the given lastUpdated. */
    private byte[] bundledDatabase(long lastUpdated, String... names) throws IOException {
        File file = new File(tmp.getRoot(), "bundle" + lastUpdated + ".db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE City (oid BIGINT PRIMARY KEY, name TEXT, latitude REAL, longitude REAL, lastUpdated INTEGER)");
        for (int i = 0; i < names.length; i++) {
            // Row i gets oid i+1 and latitude 50+i, so for Paris, London, Berlin the oids are 1,
            // 2, 3 and the latitudes 50.0, 51.0, 52.0.
            db.execSQL("INSERT INTO City VALUES (?, ?, ?, ?, ?)", new Object[] {i + 1, names[i], 50.0 + i, 0.0, lastUpdated});
        }
        db.close();
        return Files.readAllBytes(file.toPath());
    }

    private static DatabaseBundle bundle(final byte[] plain, final byte[] gzipped) {
        return new DatabaseBundle(null, "test.db", 1024) {
            // A null plain copy makes openStream return null, leaving only the gzipped stream to
            // install from.
            @Override public InputStream openStream() { return plain == null ? null : new ByteArrayInputStream(plain); }
            @Override public InputStream openGzipStream() { return new ByteArrayInputStream(gzipped); }
        };
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(out);
        zip.write(data);
        zip.close();
        return out.toByteArray();
    }

    private DatabaseInstaller installer(DatabaseBundle bundle) {
        ConnectionProvider provider = new ConnectionFactory().createPrimaryConnection(storage, "test.db");
        return new DatabaseInstallerFactory().create(storage, bundle, provider, config);
    }

    private EntityStore<City> cities() {
        ConnectionProvider provider = new ConnectionFactory().createPrimaryConnection(storage, "test.db");
        return new EntityRepositoryFactory().createRepository(City.class, provider, config, config);
    }

    @Test
    public void installsPlainBundleAndQueriesWithFilterAndOrder() throws Exception {
        // The installer is built before any file exists, so isInstalled is false until
        // getInstallResult has run the install.
        DatabaseInstaller installer = installer(bundle(bundledDatabase(1500, "Paris", "London", "Berlin"), null));
        assertFalse(installer.isInstalled());
        assertEquals(InstallResult.Status.SUCCESS, installer.getInstallResult().getStatus());
        assertTrue(installer.isInstalled());

        // Latitude above 50.5 drops Paris (50.0) and keeps London (51.0) and Berlin (52.0).
        QueryFilter startsLate = new Sqlite3DatabaseFilter("City.latitude", ">", 50.5);
        List<City> found = cities().findAll(startsLate, new Sqlite3DatabaseOrder(10, 0, new Point(52.0, 0.0)), null);
        assertEquals(2, found.size());
        // Ordered by distance from (52.0, 0.0): Berlin sits on the point at 0, and London, one
        // degree of latitude away, is expected at exactly 111.
        assertEquals("Berlin", found.get(0).name);
        assertEquals(0.0, found.get(0).distance, 0.0);
        assertEquals("London", found.get(1).name);
        assertEquals(111.0, found.get(1).distance, 0.0);

        City byId = cities().findById(1, null);
        assertEquals("Paris", byId.name);
        assertEquals(1, byId.oid);
    }

    @Test
    public void installsGzippedBundleWhenNoPlainCopy() throws Exception {
        // Only the gzip of a one-row database is given, so Oslo at oid 1 can only come from the
        // gzipped stream.
        DatabaseInstaller installer = installer(bundle(null, gzip(bundledDatabase(1500, "Oslo"))));
        assertEquals(InstallResult.Status.SUCCESS, installer.getInstallResult().getStatus());
        assertEquals("Oslo", cities().findById(1, null).name);
    }

    @Test
    public void replacesInstalledCopyOlderThanBundle() throws Exception {
        // Installs a copy stamped 1000, older than the 1500 of the next bundle.
        installer(bundle(bundledDatabase(1000, "Old"), null)).getInstallResult();

        DatabaseInstaller newer = installer(bundle(bundledDatabase(1500, "New"), null));
        assertEquals(InstallResult.Status.SUCCESS_UPDATED_FROM_BUNDLE, newer.getInstallResult().getStatus());
        assertEquals("New", cities().findById(1, null).name);

        // Asking the same installer again does not reinstall, since the file is already current.
        assertEquals(InstallResult.Status.FAILURE_ALREADY_INSTALLED, newer.getInstallResult().getStatus());
    }

    @Test
    public void noSpaceLeavesNothingInstalled() throws Exception {
        // Declared at Long.MAX_VALUE bytes, the bundle fails the space check built in setUp.
        DatabaseInstaller installer = installer(new DatabaseBundle(null, "test.db", Long.MAX_VALUE));
        assertEquals(InstallResult.Status.FAILURE_NO_SPACE, installer.getInstallResult().getStatus());
        assertFalse(installer.isInstalled());
    }

    @Test
    public void addsMissingColumnsAndTablesToInstalledDatabase() throws Exception {
        File file = new File(storage.getPath("test.db"));
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The hand-made table lacks latitude and longitude and is stamped 2000, newer than the
        // bundle's 1500.
        db.execSQL("CREATE TABLE City (oid BIGINT PRIMARY KEY, name TEXT, lastUpdated INTEGER)");
        db.execSQL("INSERT INTO City VALUES (7, 'Rome', 2000)");
        db.close();

        // Being newer, the installed copy is kept rather than replaced by Unused, and its City
        // table must gain the missing columns.
        installer(bundle(bundledDatabase(1500, "Unused"), null)).getInstallResult();

        City rome = cities().findById(7, null);
        assertEquals("Rome", rome.name);
        // The latitude column now exists and reads 0.0 for the old row.
        assertEquals(0.0, rome.latitude, 0.0);
    }

    @Test
    public void corruptionReachesTheListener() throws Exception {
        File file = tmp.newFile("corrupt.db");
        FileOutputStream out = new FileOutputStream(file);
        byte[] junk = new byte[8192];
        // One repeated byte throughout is no SQLite header, so the file is unreadable as a
        // database.
        java.util.Arrays.fill(junk, (byte) 7);
        out.write(junk);
        out.close();

        final boolean[] told = {false};
        try {
            // Opening or querying may throw; the test only needs the handler's callback to have
            // set the flag.
            SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE,
                    new CorruptionErrorHandler(() -> told[0] = true)).rawQuery("SELECT count(*) FROM sqlite_master", null);
        } catch (RuntimeException expected) {
            // the unreadable file cannot be used
        }
        assertTrue(told[0]);

        try {
            // Unlike the callback above, this listener turns corruption into a
            // DatabaseCorruptedRuntimeException.
            new ThrowingCorruptionListener().onCorruption();
            throw new AssertionError("corruption was not raised");
        } catch (DatabaseCorruptedRuntimeException expected) {
            assertEquals("Database was corrupted", expected.getMessage());
        }
    }

    @Test
    public void connectionReportsTablesAndChanges() throws Exception {
        DatabaseConnection connection = new DatabaseConnection();
        connection.open(tmp.newFile("c.db").getPath(), 131078);
        connection.executeDml("CREATE TABLE t (a TEXT)");
        assertTrue(connection.tableExists("t"));
        // A name containing a quote must give false, not a malformed statement.
        assertFalse(connection.tableExists("o'neil"));
        // executeDml returns the number of rows changed: two for the two-row insert.
        assertEquals(2, connection.executeDml("INSERT INTO t VALUES ('x'), ('y')"));
        connection.beginTransaction();
        try {
            // A second begin while one is open must throw; the catch then ends the outer
            // transaction so close runs with none pending.
            connection.beginTransaction();
            throw new AssertionError("nested transaction accepted");
        } catch (com.solvito.android.kksqlite.Exception expected) {
            connection.endTransaction();
        }
        connection.close();
        assertFalse(connection.isOpen());
    }
}
