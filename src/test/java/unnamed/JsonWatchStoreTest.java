/*
 * Round-trips watched searches through a JsonWatchStore backed by a JsonFileStore in a temporary
 * folder, as plain JUnit without Robolectric. Saving and loading use separate store instances, so
 * loaded values come from the file, not from memory. The repository stub rebuilds places from
 * their codes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.brasaro.android.api.JsonFileStore;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.PlaceRepository;
import net.brasaro.android.api.model.Search;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JsonWatchStoreTest {
    /**
     * A fresh folder for each test, removed afterwards, so files never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Place place(String code) {
        Place place = new Place();
        // The id is derived from the code's hash, so rebuilding a place from the same code gives
        // the same id.
        place.oid = code.hashCode();
        place.nodeType = Place.TYPE_AIRPORT;
        place.nodeCode = code;
        return place;
    }

    private static JsonWatchStore store(File file) {
        // The repository rebuilds any requested place from its code, and the source provider
        // returns a new Search.
        return new JsonWatchStore(new JsonFileStore(file), new PlaceRepository() {
            @Override
            public Place getPlace(String nodeCode) {
                return place(nodeCode);
            }
        }, new SourceProvider() {
            @Override
            public Search getSearch() {
                return new Search();
            }
        });
    }

    @Test
    public void watchedSearchIsStoredWithItsPrices() {
        File file = new File(folder.getRoot(), "WatchedSearchesJson");
        Search search = Search.createDefault();
        search.setOrigin(place("LHR"));
        search.setDestination(place("CDG"));
        Date checked = new Date(1700000000000L);
        WatchedSearch.Price price = new WatchedSearch.Price(checked, 123.5f, "UK", "GBP", "en");
        WatchedSearch watched = new WatchedSearch(search, "id-1", price, WatchedSearch.NO_PRICE, checked);
        // A search that was never priced: both prices are NO_PRICE and the update date is
        // UNSET_DATE.
        WatchedSearch fresh = new WatchedSearch(search, "id-2", WatchedSearch.NO_PRICE, WatchedSearch.NO_PRICE, WatchedSearch.UNSET_DATE);
        store(file).save(Arrays.asList(watched, fresh));

        List<WatchedSearch> loaded = store(file).load();
        assertEquals(2, loaded.size());
        WatchedSearch first = loaded.get(0);
        assertEquals("id-1", first.searchId);
        assertEquals(123.5f, first.currentPrice.price, 0f);
        assertEquals("GBP", first.currentPrice.currency);
        assertEquals(checked, first.currentPrice.checkedOn);
        // assertSame checks that the NO_PRICE constant itself comes back, not an equal copy.
        assertSame(WatchedSearch.NO_PRICE, first.lastPrice);
        assertEquals(checked, first.updatedAt);
        assertTrue(first.search.isSameAs(search));
        assertSame(WatchedSearch.NO_PRICE, loaded.get(1).currentPrice);
        assertEquals(WatchedSearch.UNSET_DATE, loaded.get(1).updatedAt);
    }

    @Test
    public void nothingStoredLoadsEmpty() {
        // A file that was never written loads as an empty list rather than failing.
        assertTrue(store(new File(folder.getRoot(), "none")).load().isEmpty());
    }
}
