/*
 * Tests the Search model: how its places and dates pick the current and next browse stage, date
 * validity and refreshing, copying and comparing, cabin class parsing, and Java serialization.
 * Each case starts from Search.createDefault() through the search helper and varies only the
 * places, using two airports, a country and the everywhere node. Dates are built relative to
 * FlexibleDate.today(), so the outcome does not depend on the day the tests run.
 */
package net.brasaro.android.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.solvito.util.FlexibleDate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import org.junit.Test;

public class SearchTest {
    /**
     * Builds a bare Place with only the id, node type and code set, which is all the stage and
     * comparison checks here read.
     */
    private static Place place(long id, int nodeType, String code) {
        Place place = new Place();
        place.oid = id;
        place.nodeType = nodeType;
        place.nodeCode = code;
        return place;
    }

    private static final Place LHR = place(10000, Place.TYPE_AIRPORT, "LHR");
    private static final Place CDG = place(10004, Place.TYPE_AIRPORT, "CDG");
    private static final Place FRANCE = place(101, Place.TYPE_COUNTRY, "FR");
    private static final Place EVERYWHERE = place(1, Place.TYPE_EVERYWHERE, "everywhere");

    /**
     * Shifts today by whole days in milliseconds; the long literal keeps the product out of int
     * range, e.g. 40 days is 3,456,000,000 ms, above Integer.MAX_VALUE.
     */
    private static Date daysFromToday(int days) {
        return new Date(FlexibleDate.today().getTime() + days * 86400000L);
    }

    /**
     * Starting from the default keeps dates, passengers and cabin class the same for every case,
     * so only the places differ.
     */
    private static Search search(Place origin, Place destination) {
        Search search = Search.createDefault();
        search.setOrigin(origin);
        search.setDestination(destination);
        return search;
    }

    @Test
    public void stageFollowsPlacesAndDates() {
        // A missing destination leaves the stage Unknown; otherwise the node types of both ends
        // decide it: everywhere gives country browse, a country on either end gives airport browse
        // on that end, and two airports give an itinerary.
        assertEquals(Search.Stage.Unknown, search(LHR, null).getStage());
        assertEquals(Search.Stage.BrowseDestinationCountry, search(LHR, EVERYWHERE).getStage());
        assertEquals(Search.Stage.BrowseDestinationAirport, search(LHR, FRANCE).getStage());
        assertEquals(Search.Stage.BrowseOriginAirport, search(FRANCE, LHR).getStage());
        assertEquals(Search.Stage.Itinerary, search(LHR, CDG).getStage());

        // The same two airports with an anytime date become a calendar browse, and only that
        // search restricts the cabin class.
        Search flexible = search(LHR, CDG);
        flexible.setFlexibleDate(FlexibleDate.ANYTIME);
        assertEquals(Search.Stage.BrowseCalendar, flexible.getStage());
        assertTrue(flexible.isCalendarSearch());
        assertTrue(Search.CabinClass.isRestricted(flexible));
        assertFalse(Search.CabinClass.isRestricted(search(LHR, CDG)));
    }

    @Test
    public void nextStageNarrowsTowardsItineraries() {
        // Each next stage is one step narrower than the current one: everywhere to airports,
        // country pair to origin airports, airport to country straight to itineraries.
        assertEquals(Search.Stage.BrowseDestinationAirport, search(LHR, EVERYWHERE).getNextStage());
        assertEquals(Search.Stage.BrowseOriginAirport, search(FRANCE, FRANCE).getNextStage());
        assertEquals(Search.Stage.Itinerary, search(LHR, FRANCE).getNextStage());
        Search flexible = search(FRANCE, LHR);
        // A month-wide departure window about 40 days out sends the next stage to the calendar.
        flexible.setDepartDate(new FlexibleDate(daysFromToday(40), FlexibleDate.FlexibleWindow.WindowMonth));
        assertEquals(Search.Stage.BrowseCalendar, flexible.getNextStage());
    }

    @Test
    public void datesMustNotLieInThePastOrReturnBeforeDeparture() {
        Search search = search(LHR, CDG);
        // The untouched default search already passes validation.
        assertTrue(search.hasValidDates());

        // A return only three days out makes the date pair invalid; once the search is one-way,
        // the same return date no longer counts.
        search.setReturnDate(new FlexibleDate(daysFromToday(3)));
        assertFalse(search.areDatesValid());
        search.setReturn(false);
        assertTrue(search.hasValidDates());

        // A departure two days in the past fails, and so does the DEFAULT flexible date, even for
        // a one-way search.
        search.setDepartDate(new FlexibleDate(daysFromToday(-2)));
        assertFalse(search.hasValidDates());
        search.setDepartDate(FlexibleDate.DEFAULT);
        assertFalse(search.hasValidDates());
    }

    @Test
    public void refreshMovesPastDatesUpToToday() {
        Search search = search(LHR, CDG);
        // Both dates lie in the past, return after departure; refreshDates moves each up to today,
        // which leaves a valid same-day pair.
        search.setDepartDate(new FlexibleDate(daysFromToday(-10)));
        search.setReturnDate(new FlexibleDate(daysFromToday(-5)));

        search.refreshDates();

        assertTrue(search.getDepartDate().isOnDay(FlexibleDate.today()));
        assertTrue(search.getReturnDate().isOnDay(FlexibleDate.today()));
        assertTrue(search.hasValidDates());
    }

    @Test
    public void copyIsIndependentAndSameAsComparesTheQuestion() {
        Search search = search(LHR, CDG);
        // A copy asks the same question and keeps the id; changing its places and passengers
        // leaves the original at 0 children, and getId then differs because the question differs.
        Search copy = search.copy();
        assertTrue(copy.isSameAs(search));
        assertEquals(search.getId(), copy.getId());

        copy.swapPlaces();
        copy.getPassengers().setChildren(2);
        assertEquals("CDG", copy.getOrigin().getCode());
        assertEquals(0, search.getPassengers().getChildren());
        assertFalse(copy.isSameAs(search));
        assertNotEquals(search.getId(), copy.getId());
    }

    @Test
    public void cabinClassReadsNamesAndLabels() {
        // Names match regardless of case, and unknown or null text falls back to Economy.
        assertEquals(Search.CabinClass.PremiumEconomy, Search.CabinClass.fromString("PREMIUMECONOMY"));
        assertEquals(Search.CabinClass.First, Search.CabinClass.fromString("first"));
        assertEquals(Search.CabinClass.Economy, Search.CabinClass.fromString("unknown"));
        assertEquals(Search.CabinClass.Economy, Search.CabinClass.fromString(null));
    }

    @Test
    public void searchSurvivesSerializationWithItsPlaces() throws Exception {
        // Round-trips the search through an in-memory object stream; the origin's oid coming back
        // as 10000 shows the places are written with the search.
        Search search = search(LHR, CDG);
        search.setCabinClass(Search.CabinClass.Business);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(search);

        Search read = (Search) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(10000, read.getOrigin().oid);
        assertTrue(read.isSameAs(search));
    }
}
