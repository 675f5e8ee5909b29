/*
 * Runs WatchManager end to end with a JsonWatchStore over an in-memory string, a DefaultEventBus
 * and a fixed GB locale. The tests cover adding watches by AddWatchEvent, reading them back
 * through a new manager over the same store, the 25-watch cap, and the alarm path. In the alarm
 * test, AlarmScheduler sets an alarm aimed at WatchedSearchAlarmReceiver. Firing it searches
 * through a bound SearchService against a LocalServer, and the test polls until the watch has a
 * price. The two receivers from setUp record the latest WatchListState and whether the limit event
 * came.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.solvito.android.database.DatabaseResolver;
import com.solvito.android.database.PathResolver;

import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.PropertyResourceBundle;
import java.util.Stack;

import localserver.LocalServer;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.ServiceEndpoints;
import net.brasaro.android.api.TimeProvider;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.events.DefaultEventBus;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.service.AlarmScheduler;
import net.brasaro.android.service.SearchService;
import net.brasaro.android.service.WatchedSearchAlarmReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The watched searches: added and kept in their store, limited to 25, and priced when the
 * scheduled alarm fires, by a search against the local server (port 0).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchedSearchCheckTest {
    private final EventBus bus = new DefaultEventBus();
    private final MemoryStore store = new MemoryStore();
    private WatchListState state;
    private boolean limitReached;
    private LocalServer server;
    private SearchService service;

    /**
     * Holds the serialized watches in one field, so a second manager over the same store reads
     * what the first wrote and tests can inspect the raw text.
     */
    private static final class MemoryStore implements StringStore {
        String value;
        @Override public void setValue(String value) { this.value = value; }
        @Override public String getValue() { return value; }
    }

    /**
     * The alarm test expects this country code, "GB", as the billing country of the price it gets.
     */
    private static final LocaleInfo GB = new LocaleInfo() {
        @Override public String getLocale() { return "GBP"; }
        @Override public String getLanguageCode() { return "en"; }
        @Override public String getCountryCode() { return "GB"; }
    };

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers block counts for the data directory with Robolectric's StatFs shadow before
        // the database is initialized.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024);
        Stack<PathResolver> resolvers = new Stack<PathResolver>();
        resolvers.push(new DatabaseResolver().primary(context));
        DatabaseManager.initialize(context, resolvers);
        // clearCache is static, so this stops places loaded by an earlier test from carrying over.
        Place.clearCache();
        bus.register(new EventReceiver() {
            @Override
            public void onEvent(Object event, Class eventClass) {
                // Each post overwrites this, so the tests read the last state delivered.
                state = (WatchListState) event;
            }
        }, WatchListState.class);
        bus.register(new EventReceiver() {
            @Override
            public void onEvent(Object event, Class eventClass) {
                limitReached = true;
            }
        }, WatchLimitReachedEvent.class);
    }

    @After
    public void tearDown() {
        // Null checks are needed because only the alarm test creates the service and the server.
        if (service != null) {
            service.onDestroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Each call builds a new manager over the shared MemoryStore and calls refresh so it loads
     * whatever is already stored. The SourceProvider hands back a blank Search.
     */
    private WatchManager manager() {
        WatchManager manager = new WatchManager(bus, new JsonWatchStore(store, Place.codec(), new SourceProvider() {
            @Override
            public Search getSearch() {
                return new Search();
            }
        }), new TimeProvider(), GB);
        manager.refresh();
        return manager;
    }

    /** The form's default trip (a week ahead, back a week later), London to Heathrow. */
    private static Search search() {
        Search search = Search.createDefault();
        search.setOrigin(Place.fromId(10003));
        search.setDestination(Place.fromId(10000));
        return search;
    }

    @Test
    public void aWatchedSearchIsKeptWithoutPriceAndSurvivesANewManager() {
        WatchManager manager = manager();
        bus.post(new AddWatchEvent(search()), AddWatchEvent.class);
        assertEquals(1, state.watches.size());
        assertSame(WatchedSearch.NO_PRICE, state.watches.get(0).currentPrice);

        // Cleared so the checks below can pass only on a state posted after the new manager is
        // built.
        state = null;
        manager();
        bus.post(new RefreshWatchesEvent(0), RefreshWatchesEvent.class);
        assertEquals(1, state.watches.size());
        // The destination should come back with code LHR after the round trip through the JSON
        // text.
        assertEquals("LHR", state.watches.get(0).search.getDestination().getCode());
    }

    @Test
    public void aWatchOverTheLimitIsRefused() {
        manager();
        // Twenty-five adds fill the list exactly to the cap without the limit event; the
        // twenty-sixth is refused, and the list stays at 25.
        for (int i = 0; i < 25; i++) {
            bus.post(new AddWatchEvent(search()), AddWatchEvent.class);
        }
        assertFalse(limitReached);
        bus.post(new AddWatchEvent(search()), AddWatchEvent.class);
        assertTrue(limitReached);
        assertEquals(25, state.watches.size());
    }

    @Test
    public void theAlarmBringsTheServersPriceToTheWatch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = new LocalServer(0, Paths.get(LocalServer.DEFAULT_DATA), 60000, 2).start();
        // Every URL the config needs is set to a loopback address; requests reach the local server
        // through the override set below.
        String settings = "remoteConfigUrl=http://127.0.0.1:1/config.json\nbaseUrl=http://127.0.0.1:1/\n"
                + "chinaBaseUrl=http://127.0.0.1:2/\nbaseTestUrl=http://127.0.0.1:3/\n";
        AppConfig.load(new PropertyResourceBundle(new StringReader(settings)));
        ServiceEndpoints.configure(AppConfig.getBuildConfig(), AppConfig.getEndpoints(), AppConfig.getVersionInfo(),
                AppConfig.getInstallInfo());
        ServiceEndpoints.getInstance().setOverride(server.getBaseUrl());
        // Clears the SettingsStore singleton by reflection, so init below builds one for this
        // test's context with GBP as the currency.
        Field instance = SettingsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Currency data is read from the app's assets before the search service is created.
        Currencies.initialize(new CurrencyJsonParser(new InputStreamReader(context.getAssets().open("currencies_data.json"), "UTF-8")));
        SettingsStore.init(context).setCurrencyCode("GBP");
        service = Robolectric.buildService(SearchService.class).create().get();
        // Makes bindService for SearchService return this service's binder, so the search runs
        // inside the test process.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, SearchService.class), service.onBind(new Intent(context, SearchService.class)));

        WatchManager manager = manager();
        bus.post(new AddWatchEvent(search()), AddWatchEvent.class);
        new AlarmScheduler(new WatchedSearchChecker(manager)).schedule(context);

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Takes the alarm the scheduler set and checks that its intent targets
        // WatchedSearchAlarmReceiver before firing it by hand.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        PendingIntent operation = alarm.operation;
        assertEquals(new ComponentName(context, WatchedSearchAlarmReceiver.class),
                Shadows.shadowOf(operation).getSavedIntent().getComponent());
        // Sending the PendingIntent delivers the broadcast at once instead of waiting for the
        // alarm time.
        operation.send();

        // The price arrives asynchronously. The loop idles the main looper to run posted work and
        // sleeps 50 ms between checks, giving up after 15 seconds; the assertion below then fails
        // on a watch still without a price.
        long end = System.currentTimeMillis() + 15000;
        while (state.watches.get(0).currentPrice == WatchedSearch.NO_PRICE && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        WatchedSearch.Price price = state.watches.get(0).currentPrice;
        assertTrue(price != WatchedSearch.NO_PRICE);
        assertTrue(price.price > 0);
        assertEquals("GB", price.billingCountry);
        // The new price must also be written through to the JSON store.
        assertTrue(store.value.contains("currentPrice"));

        // The watched list's rows show the new price.
        WatchListPresenter rows = new WatchListPresenter(bus, new PlaceFormatter() {
            @Override public String formatName(Place place) { return place.getCode(); }
            @Override public String formatHighlighted(Place place, String term, String color, boolean showTags) { return place.getCode(); }
            @Override public String formatPlain(Place place) { return place.getCode(); }
            @Override public String formatDetailed(Place place) { return place.getCode(); }
        }, new net.brasaro.android.PriceFormatter() {
            @Override public String formatPrice(float value, boolean code, boolean trim) { return String.valueOf(Math.round(value)); }
            @Override public String getCurrencyLabel() { return "GBP"; }
        }, context, 0, new TimeProvider());
        // A new presenter gets rows only from a later state, so the refresh makes the manager post
        // the current list again.
        bus.post(new RefreshWatchesEvent(0), RefreshWatchesEvent.class);
        assertEquals(android.view.View.VISIBLE, rows.getItem(0).priceVisibility);
        assertEquals(String.valueOf(Math.round(price.price)), rows.getItem(0).priceText);
    }
}
