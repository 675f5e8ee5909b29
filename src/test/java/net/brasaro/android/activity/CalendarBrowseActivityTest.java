/*
 * Drives the calendar browse screen in Robolectric against the local server that BrowseTestApp
 * starts before each test and stops after it. Each test builds a search for next month, starts the
 * screen with it as an extra and waits until the loading view is gone before reading the grid.
 * Cells are found by weekday with first, read through the adapter with price and tapped with tap,
 * which hands back the activity the tap started, if any. Expected prices come from
 * ApiSettings.formatPrice, so they follow the same formatting the screen uses.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solvito.util.FlexibleDate;

import java.util.Calendar;
import java.util.Date;

import net.brasaro.android.R;
import net.brasaro.android.api.ApiSettings;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DateDefaults;

/**
 * The calendar shows the local server's cheapest price per day of the month; a chosen day (a pair
 * on a return trip) starts the results screen with the itinerary search for those days.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarBrowseActivityTest {
    /**
     * A new app per test; setUp starts it and tearDown stops it, so no server outlives its test.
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

    /** London to Madrid in next month's window. */
    private static Search search(boolean returnTrip) {
        // Built in DateDefaults' zone, so the first of the month is that zone's first.
        Calendar month = Calendar.getInstance(DateDefaults.getTimeZone());
        month.setTime(FlexibleDate.today());
        // Day 1 is set before the month is added, so the result is always the first of next month:
        // from 31 January it goes to 1 January, then 1 February.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, 1);
        Search search = new Search();
        search.setReturn(returnTrip);
        search.setOrigin(Place.fromId(1000));
        search.setDestination(Place.fromId(1004));
        // Both legs get the same month window; the return date is set even when returnTrip is
        // false.
        search.setDepartDate(new FlexibleDate(month.getTime(), FlexibleDate.FlexibleWindow.WindowMonth));
        search.setReturnDate(new FlexibleDate(month.getTime(), FlexibleDate.FlexibleWindow.WindowMonth));
        return search;
    }

    private CalendarBrowseActivity open(Search search) throws Exception {
        // The search travels as a Serializable extra under the key the results intent is later
        // read with.
        Intent intent = new Intent(app.context, CalendarBrowseActivity.class).putExtra("EXTRA_SEARCH_PARAMETERS", search);
        final CalendarBrowseActivity activity = Robolectric.buildActivity(CalendarBrowseActivity.class, intent).setup().get();
        // The loading view turning GONE marks the end of the price load; reading the grid earlier
        // would see no prices.
        BrowseTestApp.idleUntil(() -> activity.findViewById(R.id.calendar_browse_loading).getVisibility() == View.GONE);
        return activity;
    }

    /** The grid position of the first day of the month on the weekday. */
    private static int first(GridView grid, int weekday) {
        Calendar day = Calendar.getInstance(DateDefaults.getTimeZone());
        // Cells are scanned in order and null items are skipped, so the earliest such weekday of
        // the month wins; in a month that starts on a Wednesday, first(grid, SUNDAY) is the cell
        // of the 5th.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Date date = (Date) grid.getAdapter().getItem(i);
            if (date != null) {
                day.setTime(date);
                if (day.get(Calendar.DAY_OF_WEEK) == weekday) {
                    return i;
                }
            }
        }
        // Every weekday occurs in any month, so this is reached only when the grid has no dated
        // cell.
        throw new AssertionError("no such day");
    }

    private static String price(GridView grid, int position) {
        // A null convert view makes the adapter build a new cell, so the text read is what the
        // adapter binds for that position, whether or not the grid is laid out.
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.calendar_browse_day_price)).getText().toString();
    }

    private static Intent tap(CalendarBrowseActivity activity, GridView grid, int position) {
        // Returns null when the tap started nothing, which the return-trip test uses for its first
        // tap.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheServersDayPricesAndAChosenDayStartsTheResults() throws Exception {
        CalendarBrowseActivity activity = open(search(false));
        GridView grid = (GridView) activity.findViewById(R.id.calendar_browse_grid);

        // Sundays fly direct LGW-MAD (74); Tuesdays only through Paris (41 + 57); nothing on Saturdays.
        assertEquals(ApiSettings.formatPrice(74f, true, true), price(grid, first(grid, Calendar.SUNDAY)));
        // 98 is the two Paris legs added, 41 + 57.
        assertEquals(ApiSettings.formatPrice(98f, true, true), price(grid, first(grid, Calendar.TUESDAY)));
        // A day without flights shows an empty price text.
        assertEquals("", price(grid, first(grid, Calendar.SATURDAY)));

        int sunday = first(grid, Calendar.SUNDAY);
        Intent started = tap(activity, grid, sunday);
        assertEquals(CalendarBrowseActivity.RESULTS_SCREEN, started.getComponent().getClassName());
        Search chosen = (Search) started.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        assertEquals(Search.Stage.Itinerary, chosen.getStage());
        // The outbound date must equal the tapped cell's date wrapped as a fixed day.
        assertEquals(new FlexibleDate((Date) grid.getAdapter().getItem(sunday)), chosen.getOutboundDate());
        assertTrue(started.hasExtra("EXTRA_SEARCH_EXECUTION_METADATA"));
    }

    @Test
    public void aFixedDayAtMiddayShowsThePricesOfItsMonth() throws Exception {
        // The timeline hands over the results screen's search: a fixed day, here at noon.
        Search search = search(false);
        // Nine days after the first of next month at 12:00 stays in that month, so the grid must
        // still show that month's prices despite the time part.
        Calendar noon = Calendar.getInstance(DateDefaults.getTimeZone());
        noon.setTime(search.getOutboundDate().getDate());
        noon.add(Calendar.DAY_OF_MONTH, 9);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        search.setDepartDate(new FlexibleDate(noon.getTime()));
        GridView grid = (GridView) open(search).findViewById(R.id.calendar_browse_grid);
        assertEquals(ApiSettings.formatPrice(74f, true, true), price(grid, first(grid, Calendar.SUNDAY)));
    }

    @Test
    public void joinsTheCallersBrowseAndAsksAgainForAnotherMonth() throws Exception {
        Search search = search(false);
        // The engine starts the search first and its metadata goes in with the intent, as a caller
        // that already began the browse would hand it over.
        Intent intent = new Intent(app.context, CalendarBrowseActivity.class).putExtra("EXTRA_SEARCH_PARAMETERS", search)
                .putExtra("EXTRA_SEARCH_EXECUTION_METADATA", app.engine().startSearch(search, null));
        final CalendarBrowseActivity activity = Robolectric.buildActivity(CalendarBrowseActivity.class, intent).setup().get();
        BrowseTestApp.idleUntil(() -> activity.findViewById(R.id.calendar_browse_loading).getVisibility() == View.GONE);
        GridView grid = (GridView) activity.findViewById(R.id.calendar_browse_grid);
        assertEquals(ApiSettings.formatPrice(74f, true, true), price(grid, first(grid, Calendar.SUNDAY)));

        // Next asks for another month; the second wait covers that load.
        activity.findViewById(R.id.calendar_browse_next).performClick();
        BrowseTestApp.idleUntil(() -> activity.findViewById(R.id.calendar_browse_loading).getVisibility() == View.GONE);
        // The expected month is the outbound month plus one, compared with the month of the first
        // Tuesday cell to show the grid moved on.
        Calendar next = Calendar.getInstance(DateDefaults.getTimeZone());
        next.setTime(search.getOutboundDate().getDate());
        next.add(Calendar.MONTH, 1);
        Calendar day = Calendar.getInstance(DateDefaults.getTimeZone());
        day.setTime((Date) grid.getAdapter().getItem(first(grid, Calendar.TUESDAY)));
        assertEquals(next.get(Calendar.MONTH), day.get(Calendar.MONTH));
        assertEquals(ApiSettings.formatPrice(98f, true, true), price(grid, first(grid, Calendar.TUESDAY)));
    }

    @Test
    public void aReturnTripTakesTheDepartureThenTheReturn() throws Exception {
        CalendarBrowseActivity activity = open(search(true));
        GridView grid = (GridView) activity.findViewById(R.id.calendar_browse_grid);
        int out = first(grid, Calendar.MONDAY);

        // On a return trip the first tap starts nothing and only switches the hint to asking for
        // the return day.
        assertNull(tap(activity, grid, out));
        assertEquals(activity.getString(R.string.calendarbrowse_choose_return),
                ((TextView) activity.findViewById(R.id.calendar_browse_hint)).getText().toString());

        // Dated cells after the 1st are contiguous, so four positions past the first Monday is the
        // Friday of that week.
        Intent started = tap(activity, grid, out + 4);
        Search chosen = (Search) started.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        assertEquals(new FlexibleDate((Date) grid.getAdapter().getItem(out)), chosen.getOutboundDate());
        assertEquals(new FlexibleDate((Date) grid.getAdapter().getItem(out + 4)), chosen.getReturnDate());
    }
}
