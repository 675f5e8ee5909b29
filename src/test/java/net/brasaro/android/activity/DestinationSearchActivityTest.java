/*
 * Drives the place picker under Robolectric. Each test builds the picker with a search-type extra,
 * types a query, waits for the background lookups to finish, and clicks a listed place by its id.
 * It then reads the result intent through PickerTestSupport to check which extra key carries the
 * pick: cities, countries, continents and everywhere each use their own key. The recents test also
 * needs picks made in one picker to show in the next picker opened in the same test.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.ui.PlaceRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Environment2;

@RunWith(RobolectricTestRunner.class)
public class DestinationSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test opens new pickers against the app state this prepares, so it must run before
        // any activity is built.
        PickerTestSupport.startApp();
    }

    /** Started as the form starts it: 0 picks the origin, 1 the destination. */
    private static DestinationSearchActivity open(int searchType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DestinationSearchActivity.class);
        intent.putExtra("EXTRA_DESTINATION_SEARCH_TYPE", searchType);
        // setup() takes the activity through create, start and resume, so the search field and
        // list exist when this returns.
        return Robolectric.buildActivity(DestinationSearchActivity.class, intent).setup().get();
    }

    /**
     * Sets the query, then polls until progressCount drops to zero, idling the main looper every
     * 10 ms so posted lookup results get delivered.
     */
    private static ListView type(DestinationSearchActivity activity, String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.destination_search_text)).setText(text);
        // A 5000 ms cap keeps a stuck lookup from hanging the test; the progress assertion below
        // then fails instead.
        long until = SystemClock.uptimeMillis() + 5000;
        while (activity.progressCount > 0 && SystemClock.uptimeMillis() < until) {
            Thread.sleep(10);
            PickerTestSupport.idle();
        }
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertFalse(activity.findViewById(R.id.destination_search_progress).isShown());
        return list;
    }

    /**
     * Walks the adapter for the row whose Place oid matches and clicks it, passing the place id as
     * the row id.
     */
    private static void pick(ListView list, long placeId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Place) list.getAdapter().getItem(i)).oid == placeId) {
                list.performItemClick(null, i, placeId);
                return;
            }
        }
        // An id that is not listed fails the test rather than clicking some other row.
        throw new AssertionError("place " + placeId + " not listed");
    }

    @Test
    public void typingFindsACityWhoseIdGoesBack() throws Exception {
        DestinationSearchActivity activity = open(0);
        ListView list = type(activity, "par");
        // The query must list exactly three places before one is picked.
        assertEquals(3, list.getAdapter().getCount());

        pick(list, 1002);

        Intent data = PickerTestSupport.result(activity, Activity.RESULT_OK);
        assertEquals(1002L, data.getLongExtra("EXTRA_PLACE_ID", -1));
        // A city pick puts only the place id in the result, with no other key alongside it.
        assertEquals(1, data.getExtras().size());
    }

    @Test
    public void countriesAndContinentsGoBackUnderTheirOwnKeys() throws Exception {
        DestinationSearchActivity activity = open(1);
        pick(type(activity, "fra"), 101);
        assertEquals(101L, PickerTestSupport.result(activity, Activity.RESULT_OK).getLongExtra("EXTRA_COUNTRY_ID", -1));

        // A new picker is needed because the first one finished with its result.
        activity = open(1);
        pick(type(activity, "europe"), 2);
        assertEquals(2L, PickerTestSupport.result(activity, Activity.RESULT_OK).getLongExtra("EXTRA_ANYWHERE", -1));
    }

    @Test
    public void newSearchScreenRowsShowTheCountry() throws Exception {
        // The flag is global, so the finally block turns it off again for the tests that expect
        // the older rows.
        Environment2.getInstance().setEnabled("FLA-461 Search Screen", true);
        try {
            ListView list = type(open(0), "lhr");
            // getView with no recycled view builds a fresh row, so the row's class shows which
            // layout the flag chose.
            View row = list.getAdapter().getView(0, null, list);
            assertTrue(row instanceof PlaceRow);
            assertEquals("United Kingdom", ((TextView) row.findViewById(R.id.destination_row_country)).getText().toString());
        } finally {
            Environment2.getInstance().setEnabled("FLA-461 Search Screen", false);
        }
    }

    @Test
    public void theDestinationOffersEverywhereAndThenTheRecentPlaces() throws Exception {
        DestinationSearchActivity activity = open(1);
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Before anything is typed, the destination list already starts with the everywhere entry,
        // whose id is 1.
        assertEquals(Place.TYPE_EVERYWHERE, ((Place) list.getAdapter().getItem(0)).nodeType);
        pick(list, 1);
        assertTrue(PickerTestSupport.result(activity, Activity.RESULT_OK).getBooleanExtra("EXTRA_EVERYWHERE", false));

        activity = open(0);
        // Picking this airport in an origin picker adds it to the recents that the next origin
        // picker lists.
        pick(type(activity, "lhr"), 10000);
        activity = open(0);
        list = (ListView) activity.findViewById(android.R.id.list);
        // Newest first: the airport, then everywhere picked before it.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(10000L, ((Place) list.getAdapter().getItem(0)).oid);
        assertEquals(1L, ((Place) list.getAdapter().getItem(1)).oid);
    }
}
