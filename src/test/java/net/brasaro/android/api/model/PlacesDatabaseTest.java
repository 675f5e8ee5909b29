/*
 * Covers the places database set up through DatabaseManager. The tests install the bundled file,
 * fall back when the top location goes unused, load places by id, by coordinates and through
 * parent links, reinstall after the table is emptied, and keep recent places across instances.
 * setUp gives the data and external storage directories free space and deletes any installed
 * places.db, so each test installs afresh. initialize must run before any Place lookup.
 */
package net.brasaro.android.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.solvito.android.database.DatabaseResolver;
import com.solvito.android.database.PathResolver;
import com.solvito.android.database.PlistConfiguration;

import java.io.File;
import java.util.List;
import java.util.Stack;

import net.brasaro.android.RecentPlaces;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class PlacesDatabaseTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The data directory comes from ANDROID_DATA (set by the build); both locations get 4 MB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 1024, 1024);
        // Deleting the installed file forces the next initialize to copy the bundled database
        // again.
        new File(new DatabaseResolver().primary(context).resolve("places.db")).delete();
    }

    /**
     * Resolvers are pushed in argument order, so the last one given ends on top of the stack.
     * Clearing the Place cache drops places read from a previous database.
     */
    private void initialize(PathResolver... resolvers) {
        Stack<PathResolver> stack = new Stack<PathResolver>();
        for (PathResolver resolver : resolvers) {
            stack.push(resolver);
        }
        DatabaseManager.initialize(context, stack);
        Place.clearCache();
    }

    @Test
    public void bundledDatabaseInstallsIntoTheDataDirectory() throws Exception {
        PathResolver primary = new DatabaseResolver().primary(context);
        initialize(primary);

        assertTrue(DatabaseManager.getInstance().getDatabase().isAvailable());
        assertTrue(DatabaseManager.getInstance().getStorage().hasFreeSpace());
        // The file name comes from the bundled db_conf.plist, so the check follows whatever name
        // that configuration gives.
        String file = PlistConfiguration.load(context, "db_conf.plist").getString("configuration.database_file");
        assertTrue(new File(primary.resolve(file)).isFile());
    }

    @Test
    public void aFullLocationOnTopFallsBackToTheOneBelow() {
        // This resolver goes on top. The test expects the manager to leave it unused and install
        // through the fallback below, as the missing file under its path and the working lookup
        // show.
        PathResolver full = new PathResolver() {
            @Override public String getPath(String name) { return new File(context.getCacheDir(), "full/" + name).getPath(); }
            @Override public boolean isExpired(long bytes) { return false; }
        };
        // External storage is reported as mounted before initializing with the fallback resolver.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        initialize(new DatabaseResolver().fallback(context), full);

        assertTrue(DatabaseManager.getInstance().getDatabase().isAvailable());
        assertFalse(new File(full.getPath("places.db")).exists());
        assertEquals("LHR", Place.fromId(10000).getCode());
    }

    @Test
    public void placesLoadByIdWithTheirCityAndCountry() {
        initialize(new DatabaseResolver().primary(context));
        Place.loadDefaults();

        Place heathrow = Place.fromId(10000);
        assertEquals("London Heathrow", heathrow.getName());
        assertEquals(Place.TYPE_AIRPORT, heathrow.nodeType);
        // An airport's parent link leads to its city, and its subtitle is the country name.
        assertEquals("London", Place.findById(heathrow.parentId).getName());
        assertEquals("United Kingdom", heathrow.getSubtitle());
        // An airport's display name is its code in parentheses, and it is marked as indented.
        assertEquals("(LHR)", heathrow.getDisplayName());
        assertTrue(heathrow.isIndented());
        // An unknown id gives null rather than throwing.
        assertNull(Place.fromId(999999));

        assertEquals(17, Place.everywhere().nodeType);
        // anywhere(2) is Europe, while anywhere(100) gives null.
        assertEquals("Europe", Place.anywhere(2).getName());
        assertNull(Place.anywhere(100));
        // The codec finds a place by its code in lower case. serialize and deserialize round-trip
        // a place's id, and text that is not an id deserializes to null.
        assertEquals("CDG", Place.codec().getPlace("cdg").getCode());
        assertEquals(10004, Place.deserialize(Place.serialize(Place.fromId(10004))).oid);
        assertNull(Place.deserialize("not an id"));
    }

    @Test
    public void nearestPlaceIsTheClosestCityOrAirport() {
        initialize(new DatabaseResolver().primary(context));

        // Coordinates near Heathrow resolve to LHR with a distance below 2; fromCoordinates and
        // fromLocation also resolve other points to a nearby airport code.
        Place atHeathrow = Place.nearest(51.4710, -0.4600);
        assertEquals("LHR", atHeathrow.getCode());
        assertTrue(atHeathrow.distance < 2);

        Place inQueens = Place.fromCoordinates(40.65, -73.79);
        assertEquals("JFK", inQueens.getCode());
        assertEquals("BER", Place.fromLocation(52.50, 13.40).getCode());
    }

    @Test
    public void sameCityAndAnyCityFollowTheParentLinks() {
        initialize(new DatabaseResolver().primary(context));

        Place heathrow = Place.fromId(10000);
        // isSameCity holds between two places under one city and between an airport and its city
        // place, but not for 10004 (CDG) or for place 100.
        assertTrue(heathrow.isSameCity(Place.fromId(10001)));
        assertTrue(heathrow.isSameCity(Place.fromId(1000)));
        assertFalse(heathrow.isSameCity(Place.fromId(10004)));
        assertFalse(heathrow.isSameCity(Place.fromId(100)));
        assertTrue(Place.fromId(1000).isAnyCity());
        assertFalse(Place.fromId(1003).isAnyCity());
    }

    @Test
    public void clearReinstallsTheBundledCopy() throws Exception {
        PathResolver primary = new DatabaseResolver().primary(context);
        initialize(primary);
        File file = new File(primary.resolve("places.db"));
        // The table is emptied directly through SQLite, outside the manager, so finding Paris
        // afterwards shows that clear reinstalled the bundled copy.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(file.getPath(), null, 0);
        db.execSQL("DELETE FROM Place");
        db.close();

        DatabaseManager.getInstance().getDatabase().clear();

        assertTrue(DatabaseManager.getInstance().getDatabase().isAvailable());
        assertEquals("Paris", Place.fromId(1002).getName());
    }

    @Test
    public void recentPlacesKeepTheirOrderAcrossReloads() {
        initialize(new DatabaseResolver().primary(context));
        RecentPlaces recents = new RecentPlaces(context);
        recents.addRecentPlace(Place.fromId(10000));
        recents.addRecentPlace(Place.fromId(10004));
        // Adding LHR a second time leaves a single entry. A new RecentPlaces instance reads back
        // two places, LHR before CDG, so the list is stored and not only held in memory.
        recents.addRecentPlace(Place.fromId(10000));

        List<Place> reloaded = new RecentPlaces(context).getRecentPlaces();
        assertEquals(2, reloaded.size());
        assertEquals("LHR", reloaded.get(0).getCode());
        assertEquals("CDG", reloaded.get(1).getCode());
    }
}
