/*
 * Tests RecentsRepository persisted to a JSON file in a temporary folder. Searches are added and
 * saved, then read back by a new repository on the same file, as after an app restart. The
 * repository helper wires a file store, a list parser with three date converters and a single
 * flight factory that resolves places from a fixed map of four airports. The checks cover
 * ordering, repeats, flexible dates, deletion, clearing and entries naming places outside that
 * map.
 */
package net.brasaro.android.api.socialbrasaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvito.util.FlexibleDate;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasaro.android.api.JsonFileStore;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.PlaceRepository;
import net.brasaro.android.api.model.Search;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.DateFormatPair;
import unnamed.DateOnlyConverter;
import unnamed.DateOnlyFormatter;
import unnamed.IsoDateFormatter;
import unnamed.JsonListStore;
import unnamed.SourceProvider;

public class RecentsRepositoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Airport whose oid is the code's hashCode, which is fixed for a given string, so each code
     * always gets the same id.
     */
    private static Place place(String code) {
        Place place = new Place();
        place.oid = code.hashCode();
        place.nodeType = Place.TYPE_AIRPORT;
        place.nodeCode = code;
        return place;
    }

    /**
     * Filled once by the static block; the place lookup returns null for any code outside it,
     * which is what makes XXX unknown.
     */
    private static final Map<String, Place> PLACES = new HashMap<String, Place>();

    static {
        for (String code : new String[]{"LHR", "CDG", "JFK", "MAD"}) {
            PLACES.put(code, place(code));
        }
    }

    /**
     * Each call builds a new repository on the file and calls load before returning, so it sees
     * only what an earlier instance saved.
     */
    private RecentsRepository repository(File file) {
        List<ValueConverter> converters = new ArrayList<ValueConverter>();
        // Three converters for date values: a day-or-month pattern pair, ISO date-times and
        // date-only values.
        converters.add(new PartialDateConverter(new DateFormatPair("yyyy-MM-dd", "yyyy-MM")));
        converters.add(new IsoDateConverter(new IsoDateFormatter()));
        converters.add(new DateOnlyConverter(new DateOnlyFormatter()));
        Map<String, RecentFactory> factories = new HashMap<String, RecentFactory>();
        // Only flight searches get a factory; the source provider hands each read entry a new
        // Search to fill.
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
        }, new DateFormatPair("yyyy-MM-dd", "yyyy-MM")));
        RecentsRepository repository = new RecentsRepository(new JsonListStore(new JsonFileStore(file)),
                new RecentsListParser(new IsoDateFormatter(), converters), factories);
        repository.load();
        return repository;
    }

    private static Search search(String from, String to) {
        Search search = Search.createDefault();
        search.setOrigin(PLACES.get(from));
        search.setDestination(PLACES.get(to));
        return search;
    }

    /**
     * Joins the origin and destination codes, e.g. "LHR-CDG", so order can be compared as plain
     * strings.
     */
    private static String route(SocialSearchResult item) {
        return item.getSearch().getOrigin().nodeCode + "-" + item.getSearch().getDestination().nodeCode;
    }

    @Test
    public void recordedSearchesListNewestFirstAndSurviveARestart() throws Exception {
        File file = new File(folder.getRoot(), "RecentSearchesJson");
        RecentsRepository recents = repository(file);
        // Adds LHR-CDG, a one-way month-window LHR-JFK, an anytime MAD-CDG, then LHR-CDG again, so
        // after save and reload there are three items: LHR-CDG, MAD-CDG, LHR-JFK.
        recents.add(search("LHR", "CDG"), new Date());
        Search monthly = search("LHR", "JFK");
        monthly.setOutboundDate(new FlexibleDate(new Date(), FlexibleDate.FlexibleWindow.WindowMonth));
        monthly.setReturn(false);
        recents.add(monthly, new Date());
        Search anyDay = search("MAD", "CDG");
        anyDay.setOutboundDate(new FlexibleDate(FlexibleDate.FlexibleWindow.WindowAnytime));
        recents.add(anyDay, new Date());
        // Running a search again moves it to the top rather than listing it twice.
        recents.add(search("LHR", "CDG"), new Date());
        recents.save();

        RecentsRepository restarted = repository(file);
        List<SocialSearchResult> items = restarted.getItems();
        assertEquals(3, items.size());
        assertEquals("LHR-CDG", route(items.get(0)));
        assertEquals("MAD-CDG", route(items.get(1)));
        assertEquals("LHR-JFK", route(items.get(2)));
        Search readBack = items.get(2).getSearch();
        // Both the month window and the one-way flag survive the file.
        assertEquals(FlexibleDate.FlexibleWindow.WindowMonth, readBack.getOutboundDate().getWindow());
        assertTrue(!readBack.isReturn());
        // "Any day" is written with no day and comes back as any day.
        assertTrue(items.get(1).getSearch().getOutboundDate().isAnytime());
        // The reloaded top item asks the same question as a fresh default LHR-CDG search.
        assertTrue(items.get(0).getSearch().isSameAs(search("LHR", "CDG")));
    }

    @Test
    public void deleteOneAndClearArePersisted() throws Exception {
        File file = new File(folder.getRoot(), "RecentSearchesJson");
        RecentsRepository recents = repository(file);
        recents.add(search("LHR", "CDG"), new Date());
        recents.add(search("MAD", "JFK"), new Date());
        recents.save();

        RecentsRepository second = repository(file);
        // Newest first puts MAD-JFK at index 0, so deleting index 1 removes LHR-CDG, and delete
        // reports true for an item it held.
        assertTrue(second.delete(second.getItems().get(1)));
        second.save();
        List<SocialSearchResult> left = repository(file).getItems();
        assertEquals(1, left.size());
        assertEquals("MAD-JFK", route(left.get(0)));

        // clear empties the same instance, and the save after it writes a list that a reload reads
        // as zero items.
        second.clear();
        second.save();
        assertEquals(0, repository(file).getItems().size());
    }

    @Test
    public void entriesNamingUnknownPlacesAreSkipped() throws Exception {
        File file = new File(folder.getRoot(), "RecentSearchesJson");
        // Writes raw JSON straight to the store: entry a names origin XXX, which is absent from
        // PLACES, and entry b is complete with a dated outbound and two adults.
        new JsonFileStore(file).setValue("[{\"Id\":\"a\",\"Created\":\"2024-01-02T03:04:05\",\"TripItem\":"
                + "{\"GeoServiceType\":\"Flights\",\"OriginPlace\":\"XXX\",\"DestinationPlace\":\"CDG\"}},"
                + "{\"Id\":\"b\",\"Created\":\"2024-01-02T03:04:05\",\"TripItem\":"
                + "{\"GeoServiceType\":\"Flights\",\"OriginPlace\":\"LHR\",\"DestinationPlace\":\"CDG\",\"OutboundDate\":\"2030-05-06\",\"Adults\":2}}]");
        // Only b survives the read, with its two adults and its 2030-05-06 outbound date
        // unchanged.
        List<SocialSearchResult> items = repository(file).getItems();
        assertEquals(1, items.size());
        assertEquals("b", items.get(0).getId());
        assertEquals(2, items.get(0).getSearch().getPassengers().getAdults());
        assertEquals("2030-05-06", new DateFormatPair("yyyy-MM-dd", "yyyy-MM").format(items.get(0).getSearch().getOutboundDate()));
    }
}
