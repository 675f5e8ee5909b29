/*
 * Runs the destination browse screen in Robolectric against BrowseTestApp's local server, started
 * before each test and stopped after it. open starts the screen with a one-way search, waits until
 * the loading view is gone and asserts whether the list loaded; tap clicks a row and returns the
 * activity it started. The tests check price order, which screen a tap opens and the stage of the
 * search it carries, and the direct-only empty state.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solvito.util.FlexibleDate;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.destinations.BrowseRoute;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DateDefaults;

/**
 * The browse screen lists the local server's routes cheapest first; a tap opens the next stage
 * (another browse, or the results at the last one); an empty direct-only browse offers to clear
 * direct-only. Kept out of the test build (the pom's testExcludes) until DestinationBrowseActivity
 * compiles: it waits on classes other screens share (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class DestinationBrowseActivityTest {
    /**
     * A new app per test, paired with stop in tearDown.
     */
    private BrowseTestApp app;

    @Before
    public void setUp() throws Exception {
        app = new BrowseTestApp().start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A one-way trip from London on the next such weekday at least a week ahead. */
    private static Search search(long to, DayOfWeek day) {
        // Seven days on, then the next or same such weekday, so the date is 7 to 13 days ahead:
        // from a Wednesday, MONDAY gives the Monday 12 days later.
        LocalDate date = LocalDate.now().plusDays(7).with(TemporalAdjusters.nextOrSame(day));
        Search search = new Search();
        search.setReturn(false);
        search.setOrigin(Place.fromId(1000));
        search.setDestination(Place.fromId(to));
        // Noon on that day in DateDefaults' zone, turned into a Date.
        search.setDepartDate(new FlexibleDate(Date.from(date.atTime(12, 0).atZone(ZoneId.of(DateDefaults.getTimeZone().getID())).toInstant())));
        return search;
    }

    private ListView open(Search search, boolean loaded) throws Exception {
        Intent intent = new Intent(app.context, DestinationBrowseActivity.class).putExtra("EXTRA_SEARCH_PARAMETERS", search);
        final DestinationBrowseActivity activity = Robolectric.buildActivity(DestinationBrowseActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The loading view turning GONE marks the end of the load; loaded then says whether rows
        // are expected.
        BrowseTestApp.idleUntil(() -> activity.findViewById(R.id.empty_loading).getVisibility() == View.GONE);
        assertEquals(loaded, list.getAdapter().getCount() > 0);
        return list;
    }

    private static Intent tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The list's context is the activity, whose shadow holds the started intent.
        return shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void aBrowseListsTheServersRoutesCheapestFirstAndATapGoesOneStageDeeper() throws Exception {
        ListView list = open(search(1, DayOfWeek.MONDAY), true);
        // Starting from 0 means the first price must also be non-negative; each later one must be
        // at least the one before.
        double previous = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            double price = ((BrowseRoute) list.getAdapter().getItem(i)).getPrice();
            assertTrue(price >= previous);
            previous = price;
        }
        BrowseRoute cheapest = (BrowseRoute) list.getAdapter().getItem(0);

        Intent started = tap(list, 0);
        assertEquals(DestinationBrowseActivity.class.getName(), started.getComponent().getClassName());
        Search next = (Search) started.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        assertEquals(cheapest.getDestination().getCode(), next.getDestination().getCode());
        // The next search carries the tapped route's destination and the destination-airport
        // stage.
        assertEquals(Search.Stage.BrowseDestinationAirport, next.getStage());
        assertTrue(started.hasExtra("EXTRA_SEARCH_EXECUTION_METADATA"));
    }

    @Test
    public void atTheLastStageATapStartsTheResults() throws Exception {
        // With destination 101 a tap goes straight to the results at the itinerary stage.
        ListView list = open(search(101, DayOfWeek.MONDAY), true);
        Intent started = tap(list, 0);
        assertEquals(ItineraryResultsActivity.class.getName(), started.getComponent().getClassName());
        Search next = (Search) started.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        assertEquals(Search.Stage.Itinerary, next.getStage());
        assertEquals(((BrowseRoute) list.getAdapter().getItem(0)).getDestination().getCode(), next.getDestination().getCode());
    }

    @Test
    public void anEmptyDirectOnlyBrowseOffersToClearDirectOnly() throws Exception {
        // Tuesdays London-Spain only connects in Paris.
        Search search = search(103, DayOfWeek.TUESDAY);
        search.setDirectOnly(true);
        final ListView list = open(search, false);
        android.app.Activity activity = (android.app.Activity) list.getContext();
        // An empty direct-only list shows the direct-flights empty view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_direct_flights).getVisibility());

        // The indirect button clears direct-only and reloads; the wait ends once rows arrive, and
        // the first must be a connection.
        activity.findViewById(R.id.browse_indirect).performClick();
        BrowseTestApp.idleUntil(() -> list.getAdapter().getCount() > 0);
        assertFalse(((BrowseRoute) list.getAdapter().getItem(0)).isDirect());
    }
}
