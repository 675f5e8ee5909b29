/*
 * Checks Place.search on a freshly installed places database: a city query returns the city
 * followed by its airports, and codes, words of names, countries and continents each match. setUp
 * deletes any installed places.db before initializing the manager, so each test starts from the
 * bundled copy. It also clears the Place cache, so no place from an earlier database survives.
 */
package net.brasaro.android.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.solvito.android.database.DatabaseResolver;
import com.solvito.android.database.PathResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Registers free space for the data directory so the install is not refused under
        // Robolectric.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024);
        PathResolver primary = new DatabaseResolver().primary(context);
        new File(primary.resolve("places.db")).delete();
        Stack<PathResolver> stack = new Stack<PathResolver>();
        stack.push(primary);
        DatabaseManager.initialize(context, stack);
        Place.clearCache();
    }

    /**
     * Reduces results to node codes so order and membership can be compared as strings.
     */
    private static List<String> codes(List<Place> places) {
        List<String> codes = new ArrayList<String>();
        for (Place place : places) {
            codes.add(place.nodeCode);
        }
        return codes;
    }

    @Test
    public void aCityComesWithItsAirports() {
        List<String> found = codes(Place.search("lon"));
        assertEquals("LON", found.get(0));
        // Only membership is checked in positions 1 to 3, so the airports may come in any order
        // after the city; the size of 4 rules out extras.
        assertTrue(found.subList(1, 4).containsAll(Arrays.asList("LHR", "LGW", "STN")));
        assertEquals(4, found.size());
    }

    @Test
    public void codesWordsCountriesAndContinentsMatch() {
        // "cd" finds CDG, "Kingdom" finds the country and "EUR" finds the continent, so neither
        // case nor the kind of place limits a match. A blank query returns nothing.
        assertEquals("[CDG]", codes(Place.search("cd")).toString());
        assertEquals("[UK]", codes(Place.search("Kingdom")).toString());
        assertEquals("[europe]", codes(Place.search("EUR")).toString());
        assertEquals(0, Place.search(" ").size());
    }
}
