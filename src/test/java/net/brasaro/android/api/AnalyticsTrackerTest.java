/*
 * Checks that analytics calls reach their sinks: hits on tracker objects registered on
 * TrackingHub, and named events held by SwrveManager. gaTrackerOnHub gets an object for a tracking
 * id, wraps it in a BaseEventTracker on the hub and returns it so a test can read its hits. last
 * picks the newest entry from either list. search builds a default search between two node codes
 * with two adults and business class, and the attribute checks depend on those values. The hub,
 * SwrveManager and event dispatchers are shared statics, so the tests look only at the newest
 * entries or at a count taken beforehand.
 */
package net.brasaro.android.api;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import net.brasaro.android.activity.journey.BookingType;
import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AnalyticsTracker2;
import unnamed.BaseEventTracker;
import unnamed.BookingEvents;
import unnamed.ErrorCode;
import unnamed.ResultsViewNavigator;
import unnamed.SearchEvents;
import unnamed.SwrveManager;
import unnamed.SwrveStartEventDispatcher;
import unnamed.TrackingHub;
import unnamed.WatchedSearchTracker;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    private static com.google.android.gms.analytics.d gaTrackerOnHub(String trackingId) {
        com.google.android.gms.analytics.d gaTracker = com.google.android.gms.analytics.a.a(RuntimeEnvironment.getApplication()).a(trackingId);
        TrackingHub.getInstance().addTracker(new BaseEventTracker(gaTracker));
        return gaTracker;
    }

    private static Map<String, String> last(List<Map<String, String>> list) {
        // Throws on an empty list, so every call that is checked must have produced at least one
        // entry.
        return list.get(list.size() - 1);
    }

    private static Search search(String from, String to) {
        Search search = Search.createDefault();
        Place origin = new Place();
        origin.nodeCode = from;
        Place destination = new Place();
        destination.nodeCode = to;
        search.setOrigin(origin);
        search.setDestination(destination);
        search.setPassengers(new Passengers(2, 1, 0));
        search.setCabinClass(Search.CabinClass.Business);
        return search;
    }

    @Test
    public void instanceSendsCategoryActionAndLabelToGoogleAnalytics() {
        com.google.android.gms.analytics.d gaTracker = gaTrackerOnHub("UA-facade");

        AnalyticsTracker.getInstance().send(ErrorCode.create("LoginHome", "ActionClick", "Cancel"));

        Map<String, String> hit = last(gaTracker.getHits());
        // ec, ea and el are the Measurement Protocol keys for event category, action and label.
        assertEquals("LoginHome", hit.get("ec"));
        assertEquals("ActionClick", hit.get("ea"));
        assertEquals("Cancel", hit.get("el"));
    }

    @Test
    public void namedEventCarriesTheSearchAttributesAndWhatTheCallerAdds() {
        Map<String, String> params = AnalyticsTracker.getSearchParams(search("LHR", "JFK"));
        // The map from getSearchParams is changed in place, and the added key is sent along with
        // the search attributes.
        params.put("autoRefreshCount", "3");

        AnalyticsTracker.trackEventWithParams(AnalyticsTracker.EVENT_WIDGET_SEARCH, params);

        Map<String, String> event = last(SwrveManager.getInstance().getEvents());
        assertEquals(AnalyticsTracker.EVENT_WIDGET_SEARCH, event.get("name"));
        assertEquals("LHR", event.get("From"));
        assertEquals("JFK", event.get("To"));
        // Return is ON because of Search.createDefault; search() never sets it.
        assertEquals("ON", event.get("Return"));
        assertEquals("2", event.get("Adult Passengers"));
        assertEquals("business", event.get("CabinClass"));
        assertEquals("3", event.get("autoRefreshCount"));
    }

    @Test
    public void searchAndBookingEventsGoThroughTheDispatcherOnceSet() {
        // The count is taken first because earlier tests may already have logged to the shared
        // SwrveManager.
        int before = SwrveManager.getInstance().getEvents().size();
        SearchEvents.setDispatcher(null);
        SearchEvents.searchStarted(search("EDI", "MAD"));
        // With no dispatcher set, searchStarted records nothing, as the unchanged size shows.
        assertEquals(before, SwrveManager.getInstance().getEvents().size());

        SwrveStartEventDispatcher dispatcher = new SwrveStartEventDispatcher();
        SearchEvents.setDispatcher(dispatcher);
        // Search and booking events share one dispatcher, so both land in the same SwrveManager
        // list.
        BookingEvents.setDispatcher(dispatcher);

        SearchEvents.searchStarted(search("EDI", "MAD"));
        Map<String, String> searchEvent = last(SwrveManager.getInstance().getEvents());
        assertEquals("SearchStarted", searchEvent.get("name"));
        assertEquals("EDI", searchEvent.get("From"));
        assertEquals("MAD", searchEvent.get("To"));

        BookingEvents.bookingStarted(BookingType.Multi, "Browser");
        Map<String, String> bookingEvent = last(SwrveManager.getInstance().getEvents());
        assertEquals("BookingStarted", bookingEvent.get("name"));
        assertEquals("Multi", bookingEvent.get("BookingType"));
        assertEquals("Browser", bookingEvent.get("Channel"));
    }

    @Test
    public void watchedBookingReachesGoogleAnalytics() {
        com.google.android.gms.analytics.d gaTracker = gaTrackerOnHub("UA-watched");
        // WatchedSearchTracker is initialized before getInstance is used.
        WatchedSearchTracker.init(new AnalyticsTracker2());

        WatchedSearchTracker.getInstance().bookedWatchedSearch();

        Map<String, String> hit = last(gaTracker.getHits());
        assertEquals("BookingPanel", hit.get("ec"));
        assertEquals("BookedWith", hit.get("ea"));
        assertEquals("WatchedSearch", hit.get("el"));
    }

    @Test
    public void dayViewPageFollowsTheCabinAndMonthViewAlsoLogsTheChartEvent() {
        com.google.android.gms.analytics.d gaTracker = gaTrackerOnHub("UA-pages");

        ResultsViewNavigator.trackDayView(search("LHR", "JFK"));
        // cd is the Measurement Protocol screen-name key; the -b in the path follows the business
        // cabin set by search().
        assertEquals("/day-view-b/LHR/JFK/", last(gaTracker.getHits()).get("cd"));

        ResultsViewNavigator.trackMonthView(search("LHR", "JFK"));
        assertEquals("/month-view/LHR/JFK/", last(gaTracker.getHits()).get("cd"));
        // Month view logs a page hit and also a ChartView event.
        assertEquals("ChartView", last(SwrveManager.getInstance().getEvents()).get("name"));
    }
}
