/*
 * Test harness shared by the journey screen tests. start brings up the local server and the app's
 * singletons, then creates SearchService and registers its binder with Robolectric so that
 * SearchServiceConnection binds to it, and keeps the search engine the binder hands out. search
 * builds a return query, and itineraries takes results from the engine until they are complete.
 * journeyIntent starts the journey search for one itinerary for the activity to show, while
 * journey starts it directly. start must be called before the other instance methods because
 * engine is set only there; stop releases the service and server.
 */
package net.brasaro.android.activity.journey;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solvito.util.FlexibleDate;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

import localserver.LocalServer;

import net.brasaro.android.TestSocial;
import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.SavedSearches;
import net.brasaro.android.activity.BrowseTestApp;
import net.brasaro.android.api.JsonFileStore;
import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.api.ResultCollector;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.remoteconfig.FeatureFlags;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.service.SearchService;
import net.brasaro.android.service.SearchServiceBinder;
import net.brasaro.android.service.SearchServiceConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.AnalyticsTracker2;
import unnamed.ComponentLocator;
import unnamed.DateDefaults;
import unnamed.LocaleInfo;
import unnamed.ResourceStrings;
import unnamed.WatchedSearchTracker;

/**
 * The app's services as its start sets them up, the local server on 127.0.0.1 (port 0) behind the
 * search service, and the journey search the results screen starts before it opens the details.
 */
public final class JourneyTestApp {
    final Context context = RuntimeEnvironment.getApplication();
    LocalServer server;
    SearchService service;
    SearchEngine engine;

    public JourneyTestApp start() throws Exception {
        // Keeps the server so stop can shut it down and tests can read its base URL.
        server = BrowseTestApp.startServerAndSettings(context, 2);
        TestSocial.startServices(context);
        LocalizedText.setStrings(new LocalizedStrings(context));
        // The app's services (event bus, saved searches) the booking dialog posts its event on.
        SavedSearches.initialize(context, new JsonFileStore(new File(context.getCacheDir(), "RecentsJson")),
                new JsonFileStore(new File(context.getCacheDir(), "WatchesJson")), null, null, null, null, new LocaleInfo() {
                    // Fixed answers to the locale queries, so the saved-search setup does not read
                    // them from the device.
                    @Override public String getLocale() { return "GBP"; }
                    @Override public String getLanguageCode() { return "en"; }
                    @Override public String getCountryCode() { return "GB"; }
                });
        WatchedSearchTracker.init(new AnalyticsTracker2());
        // Feature flags come through a supplier: codeshare on and the baggage fees disclaimer off
        // for every test that uses this app.
        ComponentLocator.install(new ResourceStrings(context.getResources()), () -> new FeatureFlags() {
            @Override
            public boolean isCodeshareEnabled() {
                return true;
            }

            @Override
            public boolean isBaggageFeesDisclaimerEnabled() {
                return false;
            }
        });

        service = Robolectric.buildService(SearchService.class).create().get();
        // Maps the service's component to the binder from its own onBind, so bindService delivers
        // that binder to the connection.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, SearchService.class), service.onBind(new Intent(context, SearchService.class)));
        final SearchServiceBinder[] bound = new SearchServiceBinder[1];
        new SearchServiceConnection(new SearchServiceConnection.Listener() {
            @Override
            public void onServiceReady(SearchServiceBinder binder) {
                bound[0] = binder;
            }
        }).bind(context);
        // The connection callback runs on the main looper, so only after this idle is bound[0]
        // filled; before it, getSearchEngine would be called on null.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        engine = bound[0].getSearchEngine();
        return this;
    }

    public void stop() {
        // The null checks let stop run even when start failed before the service or server was
        // created.
        if (service != null) {
            service.onDestroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** A return trip a week or more ahead, Saturday to Saturday. */
    public static Search search(long from, long to) {
        Search search = new Search();
        search.setOrigin(Place.fromId(from));
        search.setDestination(Place.fromId(to));
        search.setDepartDate(saturday(0));
        search.setReturnDate(saturday(1));
        search.setReturn(true);
        return search;
    }

    private static FlexibleDate saturday(int weeksLater) {
        // Example: on a Wednesday, +7 days is the next Wednesday and nextOrSame moves to the
        // Saturday after it, 10 days ahead; weeksLater 1 adds 7 more, so the return is 17 days
        // ahead. If today + 7 falls on a Saturday, that day is kept.
        LocalDate day = LocalDate.now().plusDays(7 + 7 * weeksLater).with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
        // Dates are fixed at noon in the time zone from DateDefaults.
        return new FlexibleDate(Date.from(day.atTime(12, 0).atZone(ZoneId.of(DateDefaults.getTimeZone().getID())).toInstant()));
    }

    /** The complete itineraries of the search. */
    public ItinerariesSearchResult itineraries(Search search) throws Exception {
        ResultCollector collector = new ResultCollector();
        // Results arrive in steps; the loop keeps taking the next itineraries result until one
        // reports complete.
        engine.startSearch(search, collector);
        ItinerariesSearchResult result = collector.next(ItinerariesSearchResult.class);
        while (!result.isComplete()) {
            result = collector.next(ItinerariesSearchResult.class);
        }
        // Attaches the search to the metadata, which journeyIntent puts in the intent and both
        // journey methods pass to startJourneySearch.
        result.getMetadata().setSearch(search);
        return result;
    }

    /** The details screen's intent as the results screen builds it for the itinerary at index. */
    Intent journeyIntent(Search search, ItinerariesSearchResult result, int index) {
        // Started with a null collector; the returned metadata is sent in the intent alongside the
        // itinerary.
        SearchEngine.SearchExecutionMetaData metaData = engine.startJourneySearch(result.getItineraries().get(index), result.getMetadata(), null);
        Intent intent = new Intent(context, JourneyResultActivity.class);
        intent.putExtra("EXTRA_SEARCH_EXECUTION_METADATA", metaData);
        intent.putExtra("EXTRA_ITINERARY", result.getItineraries().get(index));
        intent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
        intent.putExtra("EXTRA_SEARCH_RESULT_METADATA", result.getMetadata());
        return intent;
    }

    /** The journey result the engine gives for the itinerary, outside any screen. */
    JourneySearchResult journey(ItinerariesSearchResult result, int index) throws Exception {
        ResultCollector collector = new ResultCollector();
        engine.startJourneySearch(result.getItineraries().get(index), result.getMetadata(), collector);
        // Returns the first JourneySearchResult the collector yields for this itinerary.
        return collector.next(JourneySearchResult.class);
    }

    /** Runs the main looper until the condition holds, for at most about 15 seconds. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of idle plus a 50 ms sleep give about 15 seconds; the sleep lets work on
        // other threads post back to the main looper before the next idle.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails with "timed out" if the condition still does not hold after the last round.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
