/*
 * Drives single filter pages in isolation on a fixed set of itineraries. Each test hosts one page
 * fragment with filter, filter-stats and result arguments and acts on its views. It then reads the
 * Filter the page posted on the EventBus, captured by Receiver, and applies it with
 * ItinerariesSearchResultsFilter to count visible and hidden itineraries. A test may replace the
 * result set in setUp before it shows a page, and both showPage and shown read the current value.
 */
package net.brasaro.android.activity.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.api.events.dayview.DayViewEvents;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.model.routedate.ItineraryLeg;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.SearchResultMetadata;
import net.brasaro.android.api.searchresults.filters.ItinerariesSearchResultsFilter;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.ui.TimeRangeSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DateDefaults;

/**
 * The stops and airline pages of the filter screen: unticking rows posts the filter they make,
 * and that filter hides the matching itineraries.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterPagesTest {
    /**
     * Fixture carriers: itineraries a and d fly BA, and b and c fly KL.
     */
    private static final Carrier BA = new Carrier("BA", "Blue Air");
    private static final Carrier KL = new Carrier("KL", "Kite Lines");

    /**
     * Registered in setUp and unregistered in tearDown, so it only hears FilterSelectedEvents
     * posted during one test; last holds the most recent filter and stays null until one arrives.
     */
    private final Receiver receiver = new Receiver();
    private ItinerariesSearchResult result;

    private static final class Receiver implements EventReceiver {
        Filter last;

        @Override
        public void onEvent(Object event, Class eventClass) {
            // The cast holds because this receiver is registered for FilterSelectedEvent alone.
            last = ((DayViewEvents.FilterSelectedEvent) event).filter;
        }
    }

    private static Itinerary itinerary(String id, double price, int stops, Carrier carrier) {
        // Defaults: departs at hour 8, lasts 120 minutes, not a mobile site.
        return itinerary(id, price, stops, carrier, 8, 120, false);
    }

    private static Itinerary itinerary(String id, double price, int stops, Carrier carrier, int hour, int minutes,
                                       boolean mobile) {
        Place from = new Place();
        from.nodeCode = "EDI";
        Place to = new Place();
        to.nodeCode = "LGW";
        Calendar calendar = Calendar.getInstance(DateDefaults.getTimeZone());
        calendar.set(2027, Calendar.MARCH, 6, hour, 0, 0);
        Date departure = calendar.getTime();
        // Arrival is departure plus the minutes in milliseconds; the long literal keeps the
        // product in long arithmetic, so 120 minutes gives 7,200,000 ms. The leg carries the given
        // stop count and the single carrier.
        return new Itinerary(id, price, new ItineraryLeg(from, to, departure, new Date(departure.getTime() + minutes * 60000L),
                minutes, stops, Collections.singletonList(carrier)), null, mobile, false);
    }

    @Before
    public void setUp() {
        FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).get();
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        SettingsStore.init(context);
        LocalizedText.setStrings(new LocalizedStrings(context));
        // Four itineraries: a at 49, direct on BA; b at 60, one stop on KL; c at 70, direct on KL;
        // d at 90, two stops on BA.
        result = new ItinerariesSearchResult(new SearchResultMetadata("s1", "key", "GBP", null,
                new HashMap<String, Carrier>()), Arrays.asList(itinerary("a", 49, 0, BA), itinerary("b", 60, 1, KL),
                itinerary("c", 70, 0, KL), itinerary("d", 90, 2, BA)), true, 0, 0);
        EventBus.getInstance().register(receiver, DayViewEvents.FilterSelectedEvent.class);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(receiver);
    }

    private ListView show(Fragment page) {
        return (ListView) showPage(page, new Filter()).findViewById(android.R.id.list);
    }

    private View showPage(Fragment page, Filter filter) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_FILTER", filter);
        args.putSerializable("EXTRA_FILTER_STATS", result.getFilterStats());
        args.putSerializable("EXTRA_SEARCH_RESULT", result);
        page.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the page synchronously, and idling the main looper then runs any work it
        // posted, so its view and list are in place when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page.getView();
    }

    /**
     * Applies a filter to the current result apart from any page, so tests check the filter's
     * effect and not just its fields.
     */
    private ItinerariesSearchResultsFilter shown(Filter filter) {
        ItinerariesSearchResultsFilter results = new ItinerariesSearchResultsFilter();
        results.setResult(result);
        results.setFilter(filter);
        return results;
    }

    @Test
    public void untickingConnectionsLeavesDirectFlightsOnly() {
        ListView list = show(new StopsFilterFragment());
        // Row 0 is the header; rows 1 to 3 are direct, one stop, two or more.
        list.performItemClick(null, 2, 2);
        // With rows 2 and 3 unticked, only the direct row stays ticked; idling then runs any
        // pending main-looper work before the receiver is read.
        list.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(receiver.last);
        assertEquals(1, receiver.last.getStops());
        ItinerariesSearchResultsFilter results = shown(receiver.last);
        // Direct itineraries a and c stay visible in that order, while b with one stop and d with
        // two are hidden.
        assertEquals(2, results.getVisibleCount());
        assertEquals(2, results.getHiddenCount());
        assertEquals("a", results.getItineraries().get(0).getId());
        assertEquals("c", results.getItineraries().get(1).getId());
    }

    @Test
    public void untickingAnAirlineHidesItsFlights() {
        ListView list = show(new AirlineFilterFragment());
        // Carriers are listed by name after the header: Blue Air, then Kite Lines.
        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        ItinerariesSearchResultsFilter results = shown(receiver.last);
        // Unticking Kite Lines hides b and c, leaving a and d, both flown by Blue Air.
        assertEquals(2, results.getVisibleCount());
        assertEquals(2, results.getHiddenCount());
        assertEquals(Collections.singleton(BA), results.getItineraries().get(0).getCarriers());
        assertEquals(Collections.singleton(BA), results.getItineraries().get(1).getCarriers());

        // Select all, after an airline was excluded earlier, shows every airline.
        Filter excluded = new Filter();
        // Starting the page with KL already excluded checks that Select all clears an earlier
        // exclusion, not just the clicks made on this page.
        excluded.setExcludedCarriers(Collections.singleton(KL));
        showPage(new AirlineFilterFragment(), excluded).findViewById(R.id.filtertab_button_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, shown(receiver.last).getVisibleCount());
    }

    @Test
    public void mobileSitesAndTimeOfDayHideTheRest() {
        // Three direct 90-minute itineraries: early at hour 7 on BA; noon at hour 12 on BA, the
        // only mobile one; late at hour 19 on KL.
        result = new ItinerariesSearchResult(result.getMetadata(), Arrays.asList(itinerary("early", 40, 0, BA, 7, 90, false),
                itinerary("noon", 55, 0, BA, 12, 90, true), itinerary("late", 65, 0, KL, 19, 90, false)), true, 0, 0);

        View mobile = showPage(new MobileSiteFilterFragment(), new Filter());
        mobile.findViewById(R.id.mobile_optimised_row_layout).performClick();
        ItinerariesSearchResultsFilter results = shown(receiver.last);
        assertEquals(1, results.getVisibleCount());
        assertEquals("noon", results.getItineraries().get(0).getId());

        View times = showPage(new TimeOfDayFilterFragment(), new Filter());
        // The return-time section is expected to be invisible for itineraries built, as here, with
        // null after their one leg.
        assertEquals(View.INVISIBLE, times.findViewById(R.id.filter_layout_return).getVisibility());
        TimeRangeSeekBar departure = (TimeRangeSeekBar) times.findViewById(R.id.filter_layout_departure)
                .findViewById(R.id.filter_time_range);
        // Raising the departure minimum to 12 hides early at hour 7 and keeps noon and late.
        departure.setSelectedMinimum(12);
        assertEquals(12, receiver.last.getDepartureTimeMin());
        results = shown(receiver.last);
        assertEquals(2, results.getVisibleCount());
        assertEquals("noon", results.getItineraries().get(0).getId());
        // Any time becomes enabled once the range is narrowed.
        assertTrue(times.findViewById(R.id.filter_any_time_button).isEnabled());
    }

    @Test
    public void anyDurationClearsTheLimit() {
        // short lasts 120 minutes and long lasts 300, so a 150-minute limit keeps only short.
        result = new ItinerariesSearchResult(result.getMetadata(), Arrays.asList(itinerary("short", 80, 0, BA, 9, 120, false),
                itinerary("long", 50, 1, KL, 9, 300, false)), true, 0, 0);
        Filter limited = new Filter();
        limited.setDuration(150);
        assertEquals(1, shown(limited).getVisibleCount());

        View page = showPage(new DurationFilterFragment(), limited);
        View anyTime = page.findViewById(R.id.filter_any_time_button);
        assertTrue(anyTime.isEnabled());
        anyTime.performClick();
        // -1 is the duration an Any time click posts; with it both itineraries show and the button
        // turns disabled.
        assertEquals(-1, receiver.last.getDuration());
        assertFalse(anyTime.isEnabled());
        assertEquals(2, shown(receiver.last).getVisibleCount());
    }
}
