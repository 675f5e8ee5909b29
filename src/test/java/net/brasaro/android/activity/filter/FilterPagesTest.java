package net.brasaro.android.activity.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import net.brasaro.android.LocalizedStrings;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The stops and airline pages of the filter screen: unticking rows posts the filter they make,
 * and that filter hides the matching itineraries.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterPagesTest {
    private static final Carrier BA = new Carrier("BA", "Blue Air");
    private static final Carrier KL = new Carrier("KL", "Kite Lines");

    private final Receiver receiver = new Receiver();
    private ItinerariesSearchResult result;

    private static final class Receiver implements EventReceiver {
        Filter last;

        @Override
        public void onEvent(Object event, Class eventClass) {
            last = ((DayViewEvents.FilterSelectedEvent) event).filter;
        }
    }

    private static Itinerary itinerary(String id, double price, int stops, Carrier carrier) {
        Place from = new Place();
        from.nodeCode = "EDI";
        Place to = new Place();
        to.nodeCode = "LGW";
        Date departure = new Date(1800000000000L + (long) price * 60000L);
        return new Itinerary(id, price, new ItineraryLeg(from, to, departure, new Date(departure.getTime() + 7200000L),
                120, stops, Collections.singletonList(carrier)), null, false, false);
    }

    @Before
    public void setUp() {
        FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).get();
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        SettingsStore.init(context);
        LocalizedText.setStrings(new LocalizedStrings(context));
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
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_FILTER", new Filter());
        args.putSerializable("EXTRA_SEARCH_RESULT", result);
        page.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) page.getView().findViewById(android.R.id.list);
    }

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
        list.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(receiver.last);
        assertEquals(1, receiver.last.getStops());
        ItinerariesSearchResultsFilter results = shown(receiver.last);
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
        assertEquals(2, results.getVisibleCount());
        assertEquals(2, results.getHiddenCount());
        assertEquals(Collections.singleton(BA), results.getItineraries().get(0).getCarriers());
        assertEquals(Collections.singleton(BA), results.getItineraries().get(1).getCarriers());
    }
}
