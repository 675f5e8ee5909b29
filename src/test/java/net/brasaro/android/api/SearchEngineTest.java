/*
 * Runs end-to-end searches through HttpSearchEngine against a local test server. Each test must
 * call start first: it installs the places database, starts the server, loads a configuration
 * whose base URLs lead nowhere, and points the endpoints at the server through the override before
 * building the engine. stop shuts both down afterwards. Answers are read through a
 * ResultCollector, so each assertion waits for the next reported result or error in arrival order.
 */
package net.brasaro.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.solvito.android.database.DatabaseResolver;
import com.solvito.android.database.PathResolver;
import com.solvito.util.FlexibleDate;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.PropertyResourceBundle;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;

import net.brasaro.android.BookingUrlBuilder;
import net.brasaro.android.SettingsStore;

import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.destinations.BrowseRoute;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.api.searchresults.RouteBrowseSearchResult;
import net.brasaro.android.api.searchresults.SearchExpiryRegistry;
import net.brasaro.android.api.searchresults.filters.FilteredStopsPrices;
import net.brasaro.android.api.searchresults.filters.ItinerariesSearchResultsFilter;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.service.SearchService;
import net.brasaro.android.service.SearchServiceBinder;
import net.brasaro.android.service.SearchServiceConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.Currencies;
import unnamed.CurrencyJsonParser;
import unnamed.DatabaseManager;
import unnamed.DateDefaults;
import unnamed.EventTracker;
import unnamed.LocaleInfo;
import unnamed.TrackingEvent;
import unnamed.TrackingHub;

/**
 * Searches run through the engine against the local server on 127.0.0.1 (port 0), with the app's
 * places database installed, the base URL reaching the engine through the endpoints' override.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchEngineTest {
    /**
     * Both fields are set by start and released in stop; they stay null until start runs.
     */
    private LocalServer server;
    private HttpSearchEngine engine;

    /**
     * sessionLifetime goes to the server; the expiry test passes 300 and sleeps 400 ms past it,
     * which shows milliseconds.
     */
    private void start(long sessionLifetime, String currency) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers free space for the data directory in the shadowed StatFs, so the database
        // install is not refused under Robolectric.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024);
        Stack<PathResolver> resolvers = new Stack<PathResolver>();
        resolvers.push(new DatabaseResolver().primary(context));
        DatabaseManager.initialize(context, resolvers);
        // Drops places cached from an earlier test's database.
        Place.clearCache();

        // Port 0 lets the system choose a free port; getBaseUrl later reports the port actually
        // bound.
        server = new LocalServer(0, Paths.get(LocalServer.DEFAULT_DATA), sessionLifetime, 2).start();
        // Every configured base URL points at a loopback port that nothing serves, so requests
        // only reach the test server through the override set below.
        String settings = "remoteConfigUrl=http://127.0.0.1:1/config.json\nbaseUrl=http://127.0.0.1:1/\n"
                + "chinaBaseUrl=http://127.0.0.1:2/\nbaseTestUrl=http://127.0.0.1:3/\n";
        // AppConfig is loaded first because configure reads its build config, endpoints, version
        // and install info.
        AppConfig.load(new PropertyResourceBundle(new StringReader(settings)));
        ServiceEndpoints.configure(AppConfig.getBuildConfig(), AppConfig.getEndpoints(), AppConfig.getVersionInfo(),
                AppConfig.getInstallInfo());
        ServiceEndpoints.getInstance().setOverride(server.getBaseUrl());
        engine = new HttpSearchEngine(new SearchParams(new PropertyResourceBundle(new StringReader(settings))),
                new FixedLocale(currency), 20);
    }

    @After
    public void stop() {
        // The null checks cover a test that failed inside start before these fields were set.
        if (engine != null) {
            engine.shutdown();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * getLocale returns the currency code given here, which is how start chooses the currency of
     * the prices; language and country stay fixed.
     */
    private static final class FixedLocale implements LocaleInfo {
        private final String currency;

        FixedLocale(String currency) {
            this.currency = currency;
        }

        @Override public String getLocale() { return currency; }
        @Override public String getLanguageCode() { return "en"; }
        @Override public String getCountryCode() { return "GB"; }
    }

    /** A Saturday at least a week ahead, at noon. */
    private static FlexibleDate saturday(int weeksLater) {
        // Example: on a Wednesday with weeksLater 0, adding 7 days gives the next Wednesday and
        // nextOrSame moves on to the Saturday 10 days out. weeksLater 1 gives the Saturday 17 days
        // out, so the return date is always one week after departure.
        LocalDate day = LocalDate.now().plusDays(7 + 7 * weeksLater).with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
        // Noon is fixed in the time zone from DateDefaults, not in the JVM's default zone.
        return new FlexibleDate(Date.from(day.atTime(12, 0).atZone(ZoneId.of(DateDefaults.getTimeZone().getID())).toInstant()));
    }

    /**
     * The return date is set even for one-way searches; setReturn carries the trip type.
     */
    private static Search search(long from, long to, boolean returnTrip) {
        Search search = new Search();
        search.setOrigin(Place.fromId(from));
        search.setDestination(Place.fromId(to));
        search.setDepartDate(saturday(0));
        search.setReturnDate(saturday(1));
        search.setReturn(returnTrip);
        return search;
    }

    /**
     * Reads updates until one reports completion. Each read waits at most 15 seconds, so a search
     * that never completes fails the test instead of hanging.
     */
    private ItinerariesSearchResult complete(Search search, ResultCollector collector) throws Exception {
        engine.startSearch(search, collector);
        ItinerariesSearchResult result = collector.next(ItinerariesSearchResult.class);
        while (!result.isComplete()) {
            result = collector.next(ItinerariesSearchResult.class);
        }
        return result;
    }

    /**
     * Prices must never decrease along the list; equal neighbours pass.
     */
    private static void assertPriceOrder(List<Itinerary> itineraries) {
        for (int i = 1; i < itineraries.size(); i++) {
            assertTrue(itineraries.get(i - 1).getPrice() <= itineraries.get(i).getPrice());
        }
    }

    @Test
    public void itinerariesArrivePartThenAllCheapestFirstAndBookThroughTheLandingPage() throws Exception {
        start(60000, "GBP");
        ResultCollector collector = new ResultCollector();
        SearchEngine.SearchExecutionMetaData execution = engine.startSearch(search(1000, 1002, true), collector);

        // The server answers in two stages. The first update is still in progress and holds fewer
        // itineraries than the complete one, and both are sorted cheapest first.
        ItinerariesSearchResult first = collector.next(ItinerariesSearchResult.class);
        assertTrue(first.isInProgress());
        ItinerariesSearchResult last = collector.next(ItinerariesSearchResult.class);
        assertTrue(last.isComplete());
        // Once the search is complete, its execution id no longer counts as running.
        assertFalse(engine.isRunning(execution.getId()));
        assertTrue(first.getTotalCount() > 0 && first.getTotalCount() < last.getTotalCount());
        assertPriceOrder(first.getItineraries());
        assertPriceOrder(last.getItineraries());
        assertEquals("London Gatwick", last.getItineraries().get(0).getOutboundLeg().getOrigin().getName());

        // Journey details for the cheapest itinerary; one outbound plus one inbound segment means
        // both legs are direct.
        engine.startJourneySearch(last.getItineraries().get(0), last.getMetadata(), collector);
        JourneySearchResult journey = collector.next(JourneySearchResult.class);
        assertEquals(2, journey.getOutboundSegments().size() + journey.getInboundSegments().size());
        ItineraryOption cheapest = journey.getItineraryOptions().get(0);
        // The cheapest booking option must match the itinerary's listed price to within 0.01.
        assertEquals(last.getItineraries().get(0).getPrice(), cheapest.getPrice(), 0.01);
        // The booking link built from that option is fetched over HTTP from the test server. A 200
        // page naming the option's agent shows the link leads to that agent's landing page.
        URL booking = new URL(new BookingUrlBuilder().build(cheapest.getBookingItem(), journey));
        HttpURLConnection connection = (HttpURLConnection) booking.openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(cheapest.getAgent().getName()));
        }
    }

    @Test
    public void pricesFollowPassengersAndCabinAndDirectOnlyIsAskedOfTheServer() throws Exception {
        start(60000, "GBP");
        Search economy = search(10003, 10000, false);
        // Business is a copy of the economy search with two passengers and business cabin, so only
        // those two fields differ.
        Search business = economy.copy();
        business.setPassengers(new Passengers(2, 0, 0));
        business.setCabinClass(Search.CabinClass.Business);

        double single = complete(economy, new ResultCollector()).getItineraries().get(0).getPrice();
        double couple = complete(business, new ResultCollector()).getItineraries().get(0).getPrice();
        // Example: if the single economy fare is 100, the test expects 100 × 2 passengers × 3.2 =
        // 640 for the business pair, within 0.05.
        assertEquals(single * 2 * 3.2, couple, 0.05);

        Search direct = search(1000, 1002, false);
        direct.setDirectOnly(true);
        // No device-side filter is applied here, so the zero-stop results must come from the
        // server's answer to the direct-only search.
        List<Itinerary> directTrips = complete(direct, new ResultCollector()).getItineraries();
        assertFalse(directTrips.isEmpty());
        for (Itinerary itinerary : directTrips) {
            assertEquals(0, itinerary.getStopCount());
        }
    }

    @Test
    public void directOnlyOneAirlineAndDepartureOrderAreAppliedOnTheDevice() throws Exception {
        start(60000, "GBP");
        ItinerariesSearchResult result = complete(search(1000, 1002, false), new ResultCollector());
        ItinerariesSearchResultsFilter results = new ItinerariesSearchResultsFilter();
        results.setResult(result);
        // With no filter set, every itinerary is visible.
        assertEquals(result.getTotalCount(), results.getVisibleCount());

        Filter direct = new Filter();
        // A stops value of 1 hides every itinerary with a stop, as the loop below checks; a hidden
        // count above zero shows that some were removed.
        direct.setStops(1);
        results.setFilter(direct);
        assertTrue(results.getHiddenCount() > 0);
        for (Itinerary itinerary : results.getItineraries()) {
            assertEquals(0, itinerary.getStopCount());
        }
        // Under the same filter, FilteredStopsPrices index 0 must equal the first visible
        // itinerary's price, and index 1 must still carry a positive price.
        FilteredStopsPrices stopsPrices = new FilteredStopsPrices();
        stopsPrices.setSearchResult(result);
        stopsPrices.applyFilter(direct);
        assertEquals(results.getItineraries().get(0).getPrice(), stopsPrices.getPrice(0), 0.001);
        assertTrue(stopsPrices.getPrice(1) > 0);

        Filter quick = new Filter();
        // A duration equal to the minimum in the stats lies inside the range, yet it leaves some
        // itineraries visible and hides others. A max duration one below that minimum falls out of
        // range.
        quick.setDuration(result.getStats().getMinDuration());
        assertFalse(new FilterRangeChecker(result.getStats(), quick).isDurationOutOfRange());
        results.setFilter(quick);
        assertTrue(results.getVisibleCount() > 0 && results.getHiddenCount() > 0);
        quick.setMaxDuration(result.getStats().getMinDuration() - 1);
        assertTrue(new FilterRangeChecker(result.getStats(), quick).isDurationOutOfRange());

        Filter oneAirline = new Filter();
        Carrier northwind = result.getMetadata().getCarriers().get("NW");
        Set<Carrier> others = new HashSet<Carrier>(result.getMetadata().getCarriers().values());
        others.remove(northwind);
        // The carrier set holds every carrier except NW. The test expects the remaining
        // itineraries to be flown by NW alone, ordered by outbound departure, with equal times
        // allowed.
        oneAirline.setSelectedCarriers(others);
        oneAirline.setSortOrder(Filter.SORT_OUTBOUND_DEPARTURE);
        results.setFilter(oneAirline);
        List<Itinerary> shown = results.getItineraries();
        assertFalse(shown.isEmpty());
        for (int i = 0; i < shown.size(); i++) {
            assertEquals(Collections.singleton(northwind), shown.get(i).getCarriers());
            if (i > 0) {
                assertFalse(shown.get(i).getOutboundLeg().getDepartureDate().before(shown.get(i - 1).getOutboundLeg().getDepartureDate()));
            }
        }
    }

    @Test
    public void badDatesAndAnExpiredSessionReachTheErrorPath() throws Exception {
        // A 300 ms session lifetime lets the session expire within the test.
        start(300, "GBP");
        final List<String> failures = new CopyOnWriteArrayList<String>();
        // Only SearchResult events are recorded, as category, action and label joined by spaces. A
        // copy-on-write list lets appends from other threads and reads here proceed without
        // clashing.
        TrackingHub.getInstance().addTracker(new EventTracker() {
            public void track(TrackingEvent event) {
                if ("SearchResult".equals(event.getCategory())) failures.add(event.getCategory() + " " + event.getAction() + " " + event.getLabel());
            }
            public void trackScreen(String section) {}
        });
        ResultCollector collector = new ResultCollector();
        Search past = search(1000, 1002, false);
        // A departure three days back makes the server reject the search with DatesInPast.
        past.setDepartDate(new FlexibleDate(new Date(System.currentTimeMillis() - 3L * 24 * 3600 * 1000)));
        engine.startSearch(past, collector);
        assertEquals(ServerRequestException.Reason.DatesInPast, collector.next(ServerRequestException.class).getReason());

        SearchEngine.SearchExecutionMetaData execution = engine.startSearch(search(1000, 1002, false), collector);
        // The in-progress update is skipped; the second update is the complete one, kept for the
        // journey search at the end.
        collector.next(ItinerariesSearchResult.class);
        ItinerariesSearchResult last = collector.next(ItinerariesSearchResult.class);
        // Expiry is at most 300 ms away, so sleeping 400 ms puts the refresh past it.
        Date expiry = SearchExpiryRegistry.getInstance().getExpiryTime(execution.getId());
        assertTrue(expiry.getTime() <= System.currentTimeMillis() + 300);
        Thread.sleep(400);
        engine.refresh(execution.getId());
        assertEquals(ServerRequestException.Reason.SearchSessionExpired, collector.next(ServerRequestException.class).getReason());
        // Each failure reaches analytics with its stage and the age of the results it held.
        assertTrue(failures.get(0).endsWith(" | Stage: Create | Cache Age: 0"));
        String expired = failures.get(failures.size() - 1);
        assertTrue(expired.startsWith("SearchResult 404 ") && expired.contains(" | Stage: Poll | Cache Age: "));
        // The cache age is the last word of the label, parsed from after the final space, and must
        // be at least the 400 ms slept.
        assertTrue(Long.parseLong(expired.substring(expired.lastIndexOf(' ') + 1)) >= 400);
        // An expired execution accepts no new subscriber.
        assertFalse(engine.subscribe(execution.getId(), collector));

        // The server says so too: journey details of the gone session answer 410.
        engine.startJourneySearch(last.getItineraries().get(0), last.getMetadata(), collector);
        ServerRequestException gone = collector.next(ServerRequestException.class);
        assertEquals(ServerRequestException.Reason.SearchSessionExpired, gone.getReason());
        assertEquals(410, gone.getStatusCode());
    }

    @Test
    public void browsePricesForACountryInTheUsersCurrencyHonourExcludedAirports() throws Exception {
        start(60000, "EUR");
        ResultCollector collector = new ResultCollector();
        // Destination 101 is the country of CDG, so this search becomes a browse for destination
        // airports rather than an itinerary search.
        Search toFrance = search(1000, 101, false);
        assertEquals(Search.Stage.BrowseDestinationAirport, toFrance.getStage());
        engine.startSearch(toFrance, collector);
        BrowseRoute cheapest = collector.next(RouteBrowseSearchResult.class).getRoutes().get(0);
        assertEquals("CDG", cheapest.getDestination().getCode());
        assertEquals(101, cheapest.getDestination().countryId);
        assertTrue(cheapest.isDirect());
        // With EUR prices, the test expects the listed figure 54 multiplied by 1.17.
        assertEquals(54 * 1.17, cheapest.getPrice(), 0.01);

        // The same Search is started again with place 10001 excluded. The cheapest route then
        // costs 89 × 1.17, so routes through the excluded place no longer count.
        toFrance.getFilter().setExcludedPlaces(Collections.singleton(Place.fromId(10001)));
        engine.startSearch(toFrance, collector);
        assertEquals(89 * 1.17, collector.next(RouteBrowseSearchResult.class).getRoutes().get(0).getPrice(), 0.01);
    }

    @Test
    public void screensReachTheEngineByBindingToTheSearchService() throws Exception {
        start(60000, "GBP");
        Context context = RuntimeEnvironment.getApplication();
        // The settings singleton is cleared and re-initialised, and the currencies table is loaded
        // from assets before EUR is set as the currency code.
        Field settings = SettingsStore.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        Currencies.initialize(new CurrencyJsonParser(new InputStreamReader(context.getAssets().open("currencies_data.json"), "UTF-8")));
        SettingsStore.init(context).setCurrencyCode("EUR");
        // Robolectric creates the service, and registering its binder makes bindService for that
        // component deliver it.
        SearchService service = Robolectric.buildService(SearchService.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, SearchService.class), service.onBind(new Intent(context, SearchService.class)));
        // A one-slot array lets the anonymous listener hand the binder back to the test.
        final SearchServiceBinder[] bound = new SearchServiceBinder[1];
        new SearchServiceConnection(new SearchServiceConnection.Listener() {
            @Override
            public void onServiceReady(SearchServiceBinder binder) {
                bound[0] = binder;
            }
        }).bind(context);
        // The connection callback is delivered on the main looper, so idling it runs
        // onServiceReady before bound[0] is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ResultCollector collector = new ResultCollector();
        bound[0].getSearchEngine().startSearch(search(10003, 100, false), collector);
        BrowseRoute cheapest = collector.next(RouteBrowseSearchResult.class).getRoutes().get(0);
        assertEquals("LHR", cheapest.getDestination().getCode());
        // Although start used GBP, the price carries the 1.17 factor seen in the EUR browse test,
        // so the bound engine follows the currency from the settings.
        assertEquals(62 * 1.17, cheapest.getPrice(), 0.01);
        service.onDestroy();
    }
}
