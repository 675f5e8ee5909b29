/*
 * Tests the browse row and summary views inside a test app that is started before and stopped
 * after each test. The first test runs a one-way anytime search through the app's engine, binds a
 * DestinationBrowseItem to each returned route and checks names, price order, price text and the
 * direct label. The second binds a hand-built route under origin browse, then gives a
 * DestinationBrowseSummary a search with no stage bound and checks its to field.
 */
package net.brasaro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solvito.util.FlexibleDate;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.activity.BrowseTestApp;
import net.brasaro.android.api.ApiSettings;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.destinations.BrowseRoute;
import net.brasaro.android.api.searchresults.RouteBrowseSearchResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Browse rows show the browsed end of each of the server's routes (cheapest first), its price or
 * the unknown-price view, and whether it flies direct; the summary asks for the open place.
 */
@RunWith(RobolectricTestRunner.class)
public class DestinationBrowseRowsTest {
    private BrowseTestApp app;

    @Before
    public void setUp() throws Exception {
        // A new app per test, stopped in tearDown, so engine state does not carry from one test to
        // the next.
        app = new BrowseTestApp().start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Reads the text a TextView child currently shows, found by id in a row or summary.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aBrowseToEverywhereListsTheServersCountriesCheapestFirst() throws Exception {
        // One-way and anytime, from id 1000 to id 1, gives the country browse stage; checking it
        // first makes a wrong stage fail here rather than in the row checks.
        Search search = new Search();
        search.setReturn(false);
        search.setOrigin(Place.fromId(1000));
        search.setDestination(Place.fromId(1));
        search.setDepartDate(FlexibleDate.ANYTIME);
        assertEquals(Search.Stage.BrowseDestinationCountry, search.getStage());

        RouteBrowseSearchResult result = (RouteBrowseSearchResult) BrowseTestApp.firstResult(app.engine(), search);
        List<String> names = new ArrayList<String>();
        // Holds the last price seen, starting at 0, so each route must cost at least as much as
        // the one before it.
        double previous = 0;
        for (BrowseRoute route : result.getRoutes()) {
            DestinationBrowseItem row = new DestinationBrowseItem(app.context);
            // Rows are bound with the search's stage, which decides which end of the route the
            // name shows.
            row.bindRoute(route, search.getStage());
            names.add(text(row, R.id.destination_name));
            assertTrue(route.getPrice() >= previous);
            previous = route.getPrice();
        }
        // Paris 41 (STN-ORY, direct), Edinburgh 60, Madrid 74, Berlin 99, New York 389.
        assertEquals(5, names.size());
        assertTrue(names.get(0), names.get(0).contains("France"));
        assertTrue(names.get(4), names.get(4).contains("United States"));

        // The first route is the cheapest at 41 and flies direct, so the price text equals
        // formatPrice(41f, true, true), carriers shows the direct label and the unknown-price view
        // is gone.
        DestinationBrowseItem cheapest = new DestinationBrowseItem(app.context);
        cheapest.bindRoute(result.getRoutes().get(0), search.getStage());
        assertEquals(ApiSettings.formatPrice(41f, true, true), text(cheapest, R.id.price));
        assertEquals(app.context.getString(R.string.routebrowse_stops_direct), text(cheapest, R.id.carriers));
        assertEquals(View.GONE, cheapest.findViewById(R.id.destination_browse_item_unknown_price).getVisibility());
    }

    @Test
    public void anOriginBrowseNamesTheOriginAndAnUnknownPriceShowsItsView() {
        // Float.MAX_VALUE as price shows the unknown-price view and hides the price, the false
        // flag gives the indirect label, and origin browse names the origin, id 10003, Edinburgh.
        BrowseRoute route = new BrowseRoute(Place.fromId(10003), Place.fromId(10004), Float.MAX_VALUE, false, null);
        DestinationBrowseItem row = new DestinationBrowseItem(app.context);
        row.bindRoute(route, Search.Stage.BrowseOriginAirport);
        assertTrue(text(row, R.id.destination_name), text(row, R.id.destination_name).contains("Edinburgh"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.destination_browse_item_unknown_price).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.price).getVisibility());
        assertEquals(app.context.getString(R.string.routebrowse_stops_indirect), text(row, R.id.carriers));

        // No stage is bound here; with destination id 1, the summary's to field shows the
        // select-country prompt in the variable-place color.
        Search search = new Search();
        search.setOrigin(Place.fromId(1000));
        search.setDestination(Place.fromId(1));
        DestinationBrowseSummary summary = new DestinationBrowseSummary(app.context);
        summary.updateSearch(search);
        assertEquals(app.context.getString(R.string.routebrowse_select_country), text(summary, R.id.to_text));
        assertEquals(app.context.getResources().getColor(R.color.browse_summary_place_variable),
                ((TextView) summary.findViewById(R.id.to_text)).getCurrentTextColor());
    }
}
