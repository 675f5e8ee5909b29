/*
 * Opens the whole tabbed filter activity with the extras its caller supplies and checks the Filter
 * it returns. The open helper starts the activity on a chosen tab, and page digs the page fragment
 * out of the child fragment managers. done presses Done through the static onDayViewClick listener
 * and reads the result intent, and apply measures that filter against the full result. Tests count
 * the expected hidden itineraries from the result itself, so they hold for whatever the
 * JourneyTestApp fixture returns, as long as it has the mix each test asserts.
 */
package net.brasaro.android.activity.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TabHost;
import android.view.View;
import android.widget.ListView;

import java.util.Collections;
import java.util.UUID;

import net.brasaro.android.activity.journey.JourneyTestApp;
import net.brasaro.android.R;
import net.brasaro.android.api.FilterRangeChecker;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.events.dayview.refine.ClearFiltersEvent;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.model.routedate.ItineraryLeg;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.filters.ItinerariesSearchResultsFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Implements;

/**
 * The filter screen opened as the results screen opens it, on the local server's itineraries: a
 * page's choice comes back as the screen's result on Done and hides the right itineraries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabbedFilterActivityTest.RealTabHost.class, TabbedFilterActivityTest.RealTabSpec.class})
public class TabbedFilterActivityTest {
    /** Robolectric's own TabHost keeps tab indicators out of the tab widget; the real one is used. */
    @Implements(TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    // Left empty like RealTabHost; both are registered through the class's Config annotation.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // A fresh app is started in setUp and stopped in tearDown, and search and result come from it
    // for each test.
    private JourneyTestApp app;
    private Search search;
    private ItinerariesSearchResult result;

    @Before
    public void setUp() throws Exception {
        app = new JourneyTestApp().start();
        search = JourneyTestApp.search(1000, 1002);
        result = app.itineraries(search);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private TabbedFilterActivity open(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabbedFilterActivity.class);
        intent.putExtra("EXTRA_FILTER", new Filter());
        intent.putExtra("EXTRA_SEARCH_RESULT", result);
        intent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
        // A random execution id each time, so no two opened screens share one.
        intent.putExtra("EXTRA_SEARCH_EXECUTION_METADATA", new SearchEngine.SearchExecutionMetaData(UUID.randomUUID(), search));
        intent.putExtra("EXTRA_CURRENT_TAB", tab);
        // setup() takes the activity through create, start and resume, so its tabs and pages exist
        // on return.
        return Robolectric.buildActivity(TabbedFilterActivity.class, intent).setup().get();
    }

    // Looks one level down: each fragment the activity holds is a host whose child manager holds
    // the pages. The first page of the wanted type wins; if none is found, the AssertionError
    // fails the test and names the type.
    private static <T extends Fragment> T page(TabbedFilterActivity activity, Class<T> type) {
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment page : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) {
                    return type.cast(page);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Filter done(TabbedFilterActivity activity) {
        // Stands in for Done: success means RESULT_OK, a finishing activity, and the filter under
        // EXTRA_FILTER in the result intent.
        TabbedFilterActivity.onDayViewClick.onClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return (Filter) shadowOf(activity).getResultIntent().getSerializableExtra("EXTRA_FILTER");
    }

    private ItinerariesSearchResultsFilter apply(Filter filter) {
        ItinerariesSearchResultsFilter results = new ItinerariesSearchResultsFilter();
        results.setResult(result);
        results.setFilter(filter);
        return results;
    }

    @Test
    public void directOnlyComesBackAndHidesTheItinerariesWithStops() {
        TabbedFilterActivity activity = open("stops");
        ListView stops = page(activity, StopsFilterFragment.class).getListView();
        // Untick one stop and two or more.
        stops.performItemClick(null, 1 + stops.getHeaderViewsCount(), 1);
        // Both positions add the header count, so the clicks land on stop rows 1 and 2 however
        // many headers the list has.
        stops.performItemClick(null, 2 + stops.getHeaderViewsCount(), 2);

        Filter filter = done(activity);
        assertEquals(1, filter.getStops());
        ItinerariesSearchResultsFilter results = apply(filter);
        int withStops = 0;
        for (Itinerary itinerary : result.getItineraries()) {
            withStops += itinerary.getStopCount() > 0 ? 1 : 0;
        }
        // Guards against a fixture with no connecting itineraries, where the hidden-count check
        // would pass trivially.
        assertTrue(withStops > 0);
        // Every itinerary with at least one stop is hidden, and the loop below checks that every
        // visible one is direct.
        assertEquals(withStops, results.getHiddenCount());
        for (Itinerary itinerary : results.getItineraries()) {
            assertEquals(0, itinerary.getStopCount());
        }
    }

    // True when every carrier on both the outbound and the inbound leg is the given one; a leg
    // with no carriers counts as true. Both legs must be present, since a null inbound leg would
    // throw here.
    private static boolean flownOnlyBy(Itinerary itinerary, Carrier carrier) {
        for (ItineraryLeg leg : new ItineraryLeg[] {itinerary.getOutboundLeg(), itinerary.getInboundLeg()}) {
            for (Carrier flown : leg.getCarriers()) {
                if (!flown.equals(carrier)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void oneAirlineComesBackAndHidesTheOthers() {
        TabbedFilterActivity activity = open("airline");
        AirlineFilterFragment airlines = page(activity, AirlineFilterFragment.class);
        // Deselecting all and then ticking the first carrier row leaves exactly that carrier
        // selected.
        airlines.getView().findViewById(R.id.filtertab_button_deselect_all).performClick();
        ListView list = airlines.getListView();
        int row = list.getHeaderViewsCount();
        Carrier kept = (Carrier) list.getAdapter().getItem(row);
        list.performItemClick(null, row, row);

        ItinerariesSearchResultsFilter results = apply(done(activity));
        int others = 0;
        for (Itinerary itinerary : result.getItineraries()) {
            others += flownOnlyBy(itinerary, kept) ? 0 : 1;
        }
        // Both bounds matter: with no other carriers, or only other carriers, hiding and showing
        // would not both be tested.
        assertTrue(others > 0 && others < result.getItineraries().size());
        assertEquals(others, results.getHiddenCount());
        for (Itinerary itinerary : results.getItineraries()) {
            assertTrue(flownOnlyBy(itinerary, kept));
        }
    }

    @Test
    public void anUntickedAirportBecomesAnExcludedPlaceAndItsItinerariesAreHidden() {
        TabbedFilterActivity activity = open("airport");
        ListView list = page(activity, AirportFilterFragment.class).getListView();
        // Row 0 is the departure header, row 1 the first departure airport.
        int row = list.getHeaderViewsCount() + 1;
        Place unticked = (Place) list.getAdapter().getItem(row);
        list.performItemClick(null, row, row);

        Filter filter = done(activity);
        // Exactly one place is excluded, the one read from the adapter before the click.
        assertEquals(1, filter.getExcludedPlaces().size());
        assertTrue(filter.getExcludedPlaces().contains(unticked));
        ItinerariesSearchResultsFilter results = apply(filter);
        int fromIt = 0;
        for (Itinerary itinerary : result.getItineraries()) {
            // An itinerary is counted when the unticked airport is where the trip starts or where
            // its return ends.
            fromIt += itinerary.getOutboundLeg().getOrigin().equals(unticked)
                    || itinerary.getInboundLeg().getDestination().equals(unticked) ? 1 : 0;
        }
        assertTrue(fromIt > 0 && fromIt < result.getItineraries().size());
        assertEquals(fromIt, results.getHiddenCount());
    }

    @Test
    public void doneWithNoStopsTickedIsRefusedAndTheScreenStays() {
        TabbedFilterActivity activity = open("stops");
        ListView stops = page(activity, StopsFilterFragment.class).getListView();
        // Unticks all three stop rows, positions 0 to 2 after the headers, so no stop count is
        // left ticked.
        for (int row = 0; row < 3; row++) {
            stops.performItemClick(null, row + stops.getHeaderViewsCount(), row);
        }
        TabbedFilterActivity.onDayViewClick.onClick(null);
        assertEquals(activity.getString(R.string.stopsrefine_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void clearingFiltersAndCancellingReturnNoFilter() {
        TabbedFilterActivity activity = open("stops");
        ListView stops = page(activity, StopsFilterFragment.class).getListView();
        stops.performItemClick(null, 1 + stops.getHeaderViewsCount(), 1);
        View clearAll = activity.findViewById(R.id.tab_filter_clear_all);
        // One unticked stop row is enough to enable Clear all.
        assertTrue(clearAll.isEnabled());

        // What the clear dialog's positive button posts.
        EventBus.getInstance().post(new ClearFiltersEvent(), ClearFiltersEvent.class);
        // After ClearFiltersEvent the button is disabled again and Done returns STOPS_ALL.
        assertFalse(clearAll.isEnabled());
        assertEquals(Filter.STOPS_ALL, done(activity).getStops());

        TabbedFilterActivity cancelled = open("stops");
        // onRangeViewClick acts as cancel: the second screen finishes with RESULT_CANCELED.
        TabbedFilterActivity.onRangeViewClick.onClick(null);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void aFilterNamingCarriersOrAirportsTheResultLacksIsInapplicable() {
        Filter filter = new Filter();
        // An empty filter is applicable, and so is one selecting a carrier from the result's
        // stats; an unknown carrier ZZ makes it inapplicable.
        assertFalse(new FilterRangeChecker(result.getFilterStats(), filter).isInapplicable());
        filter.setSelectedCarriers(Collections.singleton(result.getFilterStats().getCarrierStats().get(0).getCarrier()));
        assertFalse(new FilterRangeChecker(result.getFilterStats(), filter).isInapplicable());
        filter.setSelectedCarriers(Collections.singleton(new Carrier("ZZ", "Nowhere Air")));
        assertTrue(new FilterRangeChecker(result.getFilterStats(), filter).isInapplicable());

        // Clearing the airline choice first leaves the excluded place as the only cause of the
        // next result.
        filter.resetAirlines();
        filter.setExcludedPlaces(Collections.singleton(Place.fromId(1000)));
        assertTrue(new FilterRangeChecker(result.getFilterStats(), filter).isInapplicable());
    }

    @Test
    public void theTabletScreenShowsItsToolbarAndReturnsTheChoice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabbedFilterActivityDialog.class);
        intent.putExtra("EXTRA_FILTER", new Filter());
        intent.putExtra("EXTRA_SEARCH_RESULT", result);
        intent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
        intent.putExtra("EXTRA_SEARCH_EXECUTION_METADATA", new SearchEngine.SearchExecutionMetaData(UUID.randomUUID(), search));
        intent.putExtra("EXTRA_CURRENT_TAB", "stops");
        TabbedFilterActivityDialog activity = Robolectric.buildActivity(TabbedFilterActivityDialog.class, intent).setup().get();
        // The toolbar background must be a ColorDrawable, or the cast fails, and its colour must
        // be the modal filters colour.
        assertEquals(activity.getResources().getColor(R.color.actionbar_color_modal_filters),
                ((android.graphics.drawable.ColorDrawable) activity.findViewById(R.id.activity_toolbar).getBackground()).getColor());

        // Back on the dialog screen cancels, just as the cancel listener does on the full screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
