/*
 * Sets up the app's process-wide singletons under Robolectric and starts a local search server on
 * a free port. All service endpoints are pointed at that server, and a real HTTP search engine
 * runs a one-way search against it. A listener queues each update until the search is no longer in
 * progress. The final result then feeds a results filter and an ItineraryAdapter, and the rows are
 * checked after each change of sort order and stops filter. Both the engine and the server are
 * shut down after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvito.android.database.DatabaseResolver;
import com.solvito.android.database.PathResolver;
import com.solvito.util.FlexibleDate;

import java.io.StringReader;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.HttpSearchEngine;
import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.SearchParams;
import net.brasaro.android.api.SearchResultListener;
import net.brasaro.android.api.ServiceEndpoints;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.remoteconfig.FeatureFlags;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.SearchResult;
import net.brasaro.android.api.searchresults.filters.ItinerariesSearchResultsFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The results list fed from the local server (127.0.0.1, port 0): rows come cheapest first once
 * the search completes, a sort order and a direct-only filter change the rows, and the hidden
 * row counts what the filter hides.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsListServerTest {
    /**
     * Both fields are set in startApp and torn down after the test; they stay null if startApp
     * fails before reaching them.
     */
    private LocalServer server;
    private HttpSearchEngine engine;

    @After
    public void stop() {
        // The null checks let teardown run even when startApp threw before creating the engine or
        // server.
        if (engine != null) {
            engine.shutdown();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Turns the engine's callbacks into queued events, results and errors alike, so the test
     * thread can block until the next one arrives. If an error arrives, the test's cast to
     * ItinerariesSearchResult fails.
     */
    private static final class Collector implements SearchResultListener {
        final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

        @Override
        public void onSearchResult(SearchResult result, SearchEngine.SearchExecutionMetaData metaData) {
            events.add(result);
        }

        @Override
        public void onServerError(ServerRequestException exception) {
            events.add(exception);
        }

        @Override
        public boolean supportsResultType(Class resultType) {
            // Only itinerary results are accepted from the engine.
            return resultType == ItinerariesSearchResult.class;
        }

        Object next() throws InterruptedException {
            // Waits up to 15 seconds; a timeout returns null and fails the assertion with "nothing
            // arrived".
            Object event = events.poll(15, TimeUnit.SECONDS);
            assertNotNull("nothing arrived", event);
            return event;
        }
    }

    private Activity startApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity.getApplicationContext();
        // The packaged configuration is loaded before the settings store and the other singletons
        // are set up; the inline settings are loaded later.
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        SettingsStore.init(context);
        LocalizedText.setStrings(new LocalizedStrings(context));
        // The marketplace reports "google" and offers no store link.
        DeviceInfo.initialize(context.getResources(), context.getPackageManager(), new MarketplaceInfo() {
            @Override public String getMarketplace() { return "google"; }
            @Override public String getStoreLink(String packageName) { return null; }
            @Override public boolean hasStoreLink() { return false; }
            @Override public boolean isMarketplace(int id) { return false; }
        });
        // Feature flags are fixed for the test: codeshare is on and the baggage-fees disclaimer is
        // off.
        ComponentLocator.install(new ResourceStrings(context.getResources()), new DialogDelegate<FeatureFlags>() {
            @Override
            public FeatureFlags get() {
                return new FeatureFlags() {
                    @Override public boolean isCodeshareEnabled() { return true; }
                    @Override public boolean isBaggageFeesDisclaimerEnabled() { return false; }
                };
            }
        });
        // Reports 1024 total, free and available blocks for the data directory to Robolectric's
        // StatFs.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024);
        // DatabaseManager is given a resolver stack holding only the primary database path.
        Stack<PathResolver> resolvers = new Stack<PathResolver>();
        resolvers.push(new DatabaseResolver().primary(context));
        DatabaseManager.initialize(context, resolvers);
        // Cleared so that places cached earlier in the same process are not reused by
        // Place.fromId.
        Place.clearCache();

        // Port 0 lets the system choose a free port; getBaseUrl later gives the address actually
        // bound.
        server = new LocalServer(0, Paths.get(LocalServer.DEFAULT_DATA), 60000, 2).start();
        // Every configured host is a loopback address on a low port; traffic reaches the local
        // server through the override set below.
        String settings = "remoteConfigUrl=http://127.0.0.1:1/config.json\nbaseUrl=http://127.0.0.1:1/\n"
                + "chinaBaseUrl=http://127.0.0.1:2/\nbaseTestUrl=http://127.0.0.1:3/\n";
        AppConfig.load(new PropertyResourceBundle(new StringReader(settings)));
        ServiceEndpoints.configure(AppConfig.getBuildConfig(), AppConfig.getEndpoints(), AppConfig.getVersionInfo(),
                AppConfig.getInstallInfo());
        // The override has to come after configure, which sets up the endpoints it replaces.
        ServiceEndpoints.getInstance().setOverride(server.getBaseUrl());
        engine = new HttpSearchEngine(new SearchParams(new PropertyResourceBundle(new StringReader(settings))),
                SettingsStore.getInstance(), 20);
        return activity;
    }

    private static Search search() {
        // A Saturday at least a week ahead: if today is Monday the 1st, adding 7 days gives Monday
        // the 8th, and nextOrSame moves it to Saturday the 13th.
        LocalDate day = LocalDate.now().plusDays(7).with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
        Search search = new Search();
        search.setOrigin(Place.fromId(1000));
        search.setDestination(Place.fromId(1002));
        // Noon on that day in the app's default time zone.
        search.setDepartDate(new FlexibleDate(Date.from(day.atTime(12, 0).atZone(ZoneId.of(DateDefaults.getTimeZone().getID())).toInstant())));
        search.setReturn(false);
        return search;
    }

    private static double rowPrice(ItineraryAdapter adapter, int position) {
        return adapter.getItineraryAt(position).getPrice();
    }

    @Test
    public void rowsFollowTheServersPricesThenTheChosenOrderAndFilter() throws Exception {
        Activity activity = startApp();
        Collector collector = new Collector();
        engine.startSearch(search(), collector);
        ItinerariesSearchResult result = (ItinerariesSearchResult) collector.next();
        // Intermediate updates are queued too, so the loop drains them until the search completes.
        while (result.isInProgress()) {
            result = (ItinerariesSearchResult) collector.next();
        }

        ItinerariesSearchResultsFilter results = new ItinerariesSearchResultsFilter();
        results.setResult(result);
        ItineraryAdapter adapter = new ItineraryAdapter(activity, null);
        adapter.setCurrencyCode(result.getMetadata().getCarrierImageBaseUrl());
        adapter.setItineraries(results.getItineraries());
        // With no filter set, every itinerary in the result becomes a row.
        assertEquals(result.getTotalCount(), adapter.getCount());
        // Neighbouring rows must be in non-decreasing price, so equal prices are allowed.
        for (int i = 1; i < adapter.getCount(); i++) {
            assertTrue(rowPrice(adapter, i - 1) <= rowPrice(adapter, i));
        }
        View first = adapter.getView(0, null, new FrameLayout(activity));
        // The outbound route text of the cheapest row comes from the server's data.
        assertEquals("LGW", ((TextView) first.findViewById(R.id.leg_outbound).findViewById(R.id.cell_dv_outbound_route)).getText().toString());

        Filter byDeparture = new Filter();
        byDeparture.setSortOrder(Filter.SORT_OUTBOUND_DEPARTURE);
        results.setFilter(byDeparture);
        adapter.setItineraries(results.getItineraries());
        // Using !before allows equal departure times while rejecting any row that leaves earlier
        // than the one above it.
        for (int i = 1; i < adapter.getCount(); i++) {
            assertFalse(adapter.getItineraryAt(i).getOutboundLeg().getDepartureDate()
                    .before(adapter.getItineraryAt(i - 1).getOutboundLeg().getDepartureDate()));
        }

        Filter direct = new Filter();
        direct.setStops(1);
        results.setFilter(direct);
        List<Itinerary> shown = results.getItineraries();
        adapter.setItineraries(shown);
        // The hidden-count row is added after the filtered rows, so it sits at position
        // shown.size() and raises the count by one.
        adapter.addButtonRow(results.getHiddenCount(), null);
        assertTrue(results.getHiddenCount() > 0);
        assertEquals(shown.size() + 1, adapter.getCount());
        View hidden = adapter.getView(shown.size(), null, new FrameLayout(activity));
        // The row's title is the string resource formatted with the number of hidden itineraries.
        assertEquals(activity.getString(R.string.searchresults_hidden_title, results.getHiddenCount()),
                ((TextView) hidden.findViewById(R.id.hidden_results_count)).getText().toString());
    }
}
