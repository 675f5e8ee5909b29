/*
 * Tests SocialSync, which keeps recent searches in a JSON file while signed out and works through
 * an account history service while signed in. Each call to sync() builds a new SocialSync over the
 * same cache file with a fake history service and a fixed sign-in flag, so a second call stands
 * for an app restart. The fake service logs every call in remoteCalls and answers loads with one
 * flight item whose id is "remote-1"; when signed in, start() makes a load first, which is why
 * tests read the record or delete at index 1. Set-up deletes the file so every test starts from an
 * empty list.
 */
package net.brasaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.brasaro.android.api.JsonFileStore;
import net.brasaro.android.api.SocialBrasaroApi;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.PlaceRepository;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.socialbrasaro.PartialDateConverter;
import net.brasaro.android.api.socialbrasaro.RecentEntryParser;
import net.brasaro.android.api.socialbrasaro.RecentFactory;
import net.brasaro.android.api.socialbrasaro.RecentsListParser;
import net.brasaro.android.api.socialbrasaro.RecentsRepository;
import net.brasaro.android.api.socialbrasaro.RemoteRecentType;
import net.brasaro.android.api.socialbrasaro.SocialSearchResult;
import net.brasaro.android.api.socialbrasaro.TransportSearchRecentFactory;
import net.brasaro.android.api.socialbrasaro.ValueConverter;
import net.brasaro.social.HistoryService;
import net.brasaro.social.errors.AuthenticationLoginError;
import net.brasaro.social.errors.OrchestrationDownloadError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CacheManager;
import unnamed.DateFormatPair;
import unnamed.HistoryCallback;
import unnamed.IsoDateFormatter;
import unnamed.JsonListStore;
import unnamed.RecentSearchStore;
import unnamed.SourceProvider;

@RunWith(RobolectricTestRunner.class)
public class SocialSyncTest {
    /**
     * Three airport places keyed by code, shared by the fake place repository and search(), so a
     * search built in a test and one read back from the file point at the same Place objects; oid
     * is just the code's hash.
     */
    private static final Map<String, Place> PLACES = new HashMap<String, Place>();

    static {
        for (String code : new String[]{"LHR", "CDG", "JFK"}) {
            Place place = new Place();
            place.oid = code.hashCode();
            place.nodeType = Place.TYPE_AIRPORT;
            place.nodeCode = code;
            PLACES.put(code, place);
        }
    }

    private Context context;
    private File file;
    /**
     * Every call the fake history service receives, in order, as "load", "delete <id>",
     * "deleteAll" or "record {...}"; the signed-out tests expect it to stay empty.
     */
    private final List<String> remoteCalls = new ArrayList<String>();
    /** When set, account history loads wait here instead of answering at once. */
    private List<Runnable> pendingLoads;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        file = new File(context.getCacheDir(), "RecentSearchesJson");
        file.delete();
    }

    private SocialSync sync(final boolean signedIn) {
        // A full date pattern and a year-month pattern; the same converter goes to the list parser
        // and to the entry parser, so dates are read the same way from the file and from the
        // account history.
        DateFormatPair dates = new DateFormatPair("yyyy-MM-dd", "yyyy-MM");
        PartialDateConverter tripDates = new PartialDateConverter(dates);
        Map<String, RecentFactory> factories = new HashMap<String, RecentFactory>();
        // Only the transport-search alias has a factory; the place repository resolves codes
        // through PLACES and returns null for any other code.
        factories.put(RemoteRecentType.transportSearch.alias, new TransportSearchRecentFactory(new SourceProvider() {
            @Override
            public Search getSearch() {
                return new Search();
            }
        }, new PlaceRepository() {
            @Override
            public Place getPlace(String nodeCode) {
                return PLACES.get(nodeCode);
            }
        }, dates));
        // The repository reads and writes the same file for every sync() call in a test, which is
        // how a restart reads back earlier searches.
        RecentsRepository repository = new RecentsRepository(new JsonListStore(new JsonFileStore(file)),
                new RecentsListParser(new IsoDateFormatter(), Collections.<ValueConverter>singletonList(tripDates)), factories);
        HistoryService history = new HistoryService() {
            @Override
            public void loadHistory(HistoryCallback callback) {
                remoteCalls.add("load");
                Map<String, Object> trip = new HashMap<String, Object>();
                trip.put("GeoServiceType", "Flights");
                trip.put("OriginPlace", "JFK");
                trip.put("DestinationPlace", "LHR");
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("Id", "remote-1");
                item.put("TripItem", trip);
                // The answer always carries no error and a single item; it runs at once unless a
                // test has set pendingLoads, in which case it waits there until the test runs it.
                Runnable answer = () -> callback.onLoaded(OrchestrationDownloadError.None, null, Collections.singletonList(item));
                if (pendingLoads != null) {
                    pendingLoads.add(answer);
                } else {
                    answer.run();
                }
            }

            @Override
            public void deleteItem(String item, CacheManager callback) {
                remoteCalls.add("delete " + item);
                // Deletes answer at once with a null error, so the callback runs before delete or
                // clear returns.
                callback.onResult(null);
            }

            @Override
            public void deleteAll(CacheManager callback) {
                remoteCalls.add("deleteAll");
                callback.onResult(null);
            }

            @Override
            public void getWithParams(Map<String, Object> params, CacheManager callback) {
                // Copying the parameters into a TreeMap sorts the keys, so a one-way search logs
                // as "record {from=..., out=..., to=...}" and the test's pattern can match it;
                // this call never answers its callback.
                remoteCalls.add("record " + new TreeMap<String, Object>(params));
            }
        };
        SocialSync sync = new SocialSync(history, new RecentSearchStore(context), repository, factories, tripDates,
                new RecentEntryParser(new IsoDateFormatter(), tripDates), new SocialBrasaroApi() {
            @Override
            public boolean isSignedIn() {
                return signedIn;
            }
        });
        // With signedIn true, start triggers the account load, which fills the list before sync()
        // returns unless loads are held in pendingLoads.
        sync.start();
        return sync;
    }

    private static Search search(String from, String to) {
        // Starts from the default search and replaces only origin and destination; a code missing
        // from PLACES leaves a null place.
        Search search = Search.createDefault();
        search.setOrigin(PLACES.get(from));
        search.setDestination(PLACES.get(to));
        return search;
    }

    /**
     * Formats an item as "ORIGIN-DESTINATION", for example "LHR-CDG".
     */
    private static String route(SocialSearchResult item) {
        return item.getSearch().getOrigin().nodeCode + "-" + item.getSearch().getDestination().nodeCode;
    }

    @Test
    public void searchesRunAreListedNewestFirstAndReadBackAfterARestart() {
        SocialSync sync = sync(false);
        assertTrue(sync.isEmpty());
        assertNull(sync.getLastSearch());
        sync.saveSearch(search("LHR", "CDG"));
        sync.saveSearch(search("CDG", "JFK"));
        // The later search is first: saving LHR-CDG then CDG-JFK lists CDG-JFK at index 0.
        assertEquals("CDG-JFK", route(sync.getItems().get(0)));

        // A new instance over the same file stands for a restart; both searches and their order
        // come back from the file.
        SocialSync restarted = sync(false);
        assertEquals(2, restarted.getItems().size());
        assertEquals("CDG-JFK", route(restarted.getItems().get(0)));
        assertEquals("LHR-CDG", route(restarted.getItems().get(1)));
        // The default search offered after a restart is the newest one.
        assertTrue(restarted.getDefaultSearch().isSameAs(search("CDG", "JFK")));
        assertTrue(remoteCalls.isEmpty());
    }

    @Test
    public void deleteOneAndClearReachTheCallbackAndTheFile() {
        SocialSync sync = sync(false);
        sync.saveSearch(search("LHR", "CDG"));
        sync.saveSearch(search("CDG", "JFK"));
        final List<AuthenticationLoginError> results = new ArrayList<AuthenticationLoginError>();
        CacheManager callback = new CacheManager() {
            @Override
            public void onResult(AuthenticationLoginError error) {
                results.add(error);
            }
        };
        // Deleting the newest item leaves LHR-CDG, which a new instance reads from the file, and
        // the callback has run exactly once.
        sync.delete(sync.getItems().get(0), callback);
        assertEquals(1, results.size());
        assertEquals("LHR-CDG", route(sync(false).getItems().get(0)));

        // Clearing is reported to the same callback, now twice in total, and leaves the file with
        // no items.
        sync.clear(callback);
        assertEquals(2, results.size());
        assertTrue(sync(false).isEmpty());
        assertTrue(remoteCalls.isEmpty());
    }

    @Test
    public void signedInASearchIsRecordedAFetchHandsOverTheAccountsHistoryAndADeleteByIdReachesTheAccount() {
        SocialSync sync = sync(true);
        Search oneWay = search("LHR", "CDG");
        oneWay.setReturn(false);
        // Signed in, saving a search sends it to the account through getWithParams instead of only
        // writing it to the file.
        sync.saveSearch(oneWay);
        // A one-way search is recorded without an inbound date.
        assertTrue(remoteCalls.get(1), remoteCalls.get(1).matches("record \\{from=LHR, out=\\d{4}-\\d{2}-\\d{2}, to=CDG\\}"));
        final List<List<SocialSearchResult>> loaded = new ArrayList<List<SocialSearchResult>>();
        // The fetch hands over the account's one item, so exactly one list with one JFK-LHR entry
        // must arrive; the last two arguments are passed as null.
        sync.fetch(new net.brasaro.android.api.delegates.Action1<List<SocialSearchResult>>() {
            @Override
            public void invoke(List<SocialSearchResult> items) {
                loaded.add(items);
            }
        }, null, null);
        assertEquals(1, loaded.size());
        assertEquals(1, loaded.get(0).size());
        assertEquals("JFK-LHR", route(loaded.get(0).get(0)));

        // Deleting by the account's item id removes it from the list and sends that id to the
        // account, logged as the latest remote call.
        sync.delete("remote-1", new CacheManager() {
            @Override
            public void onResult(AuthenticationLoginError error) {
            }
        });
        assertTrue(sync.isEmpty());
        assertEquals("delete remote-1", remoteCalls.get(remoteCalls.size() - 1));
    }

    @Test
    public void recentsAnOlderVersionKeptMoveIntoTheListOnce() throws Exception {
        // Reads RecentSearchStore's private field "file" to find where the older store keeps its
        // data, so the test writes to the exact path SocialSync looks at.
        java.lang.reflect.Field field = RecentSearchStore.class.getDeclaredField("file");
        field.setAccessible(true);
        File legacy = (File) field.get(new RecentSearchStore(context));
        List<RecentSearchGroup> groups = new ArrayList<RecentSearchGroup>();
        groups.add(new RecentSearchGroup(search("LHR", "CDG")));
        groups.add(new RecentSearchGroup(search("CDG", "JFK")));
        // The older store's data is a Java-serialized list of RecentSearchGroup objects, written
        // here in list order: LHR-CDG then CDG-JFK.
        java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(legacy));
        out.writeObject(groups);
        out.close();

        SocialSync sync = sync(false);
        // Starting a sync moves the old entries over and deletes the old file, which keeps a later
        // start from importing them again.
        assertFalse(legacy.exists());
        assertEquals(2, sync.getItems().size());
        // Moved entries keep the old list's order, so LHR-CDG stays first rather than being sorted
        // newest-first as saveSearch does.
        assertEquals("LHR-CDG", route(sync.getItems().get(0)));
        // A second start still sees two items, not four, because the old file is gone.
        assertEquals(2, sync(false).getItems().size());
    }

    @Test
    public void signedInUsesTheAccountHistory() {
        SocialSync sync = sync(true);
        // Signed in, the list comes from the account load made in start, not from the local file.
        assertEquals("JFK-LHR", route(sync.getItems().get(0)));
        assertEquals("JFK", sync.getLastSearch().getOrigin().nodeCode);
        sync.delete(sync.getItems().get(0), new CacheManager() {
            @Override
            public void onResult(AuthenticationLoginError error) {
            }
        });
        assertEquals("delete remote-1", remoteCalls.get(1));
        // The account's item never went into the local file, so a signed-out instance over that
        // file has nothing to show.
        assertFalse(sync(false).getItems().size() > 0);
    }

    @Test
    public void anAccountHistoryArrivingAfterTheSessionWasClearedIsDropped() {
        // Set before sync() so the load made by start is held back instead of answered.
        pendingLoads = new ArrayList<Runnable>();
        SocialSync sync = sync(true);
        sync.clearSession();
        // Delivers the held answer only after the session was cleared; the list stays empty, so an
        // answer that arrives after a clear is not applied.
        pendingLoads.get(0).run();
        assertTrue(sync.isEmpty());
    }
}
