/*
 * Tests RecentsListParser on account-history entries of car hire and hotel type. Each entry map
 * carries an Id, a Created time and a TripItem, and the parser reads the list into
 * SocialSearchResult items through factories keyed by RemoteRecentType aliases. Writing uses the
 * same kind of factories to turn the items back into maps, so the written car trip can be compared
 * field by field with the input.
 */
package net.brasaro.android.api.socialbrasaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.PlaceRepository;
import net.brasaro.android.api.model.RecentCarHireSearch;
import net.brasaro.android.api.model.RecentHotelSearch;

import org.junit.Test;

import unnamed.DateFormatPair;
import unnamed.IsoDateFormatter;
import unnamed.RecentCarHireSearchCreator;
import unnamed.RecentHotelSearchCreator;

/**
 * Car hire and hotel entries of the account's history are read into their recents (no flight
 * search), and written back as they came, car hire times included.
 */
public class CarHireHotelRecentsTest {
    /**
     * Builds a new factory map per call; the car hire place lookup makes a Place for any code, so
     * no code is ever unknown here. Car hire dates use a full date-time pattern and hotels a
     * date-only one, each paired with a year-month pattern.
     */
    private static Map<String, RecentFactory> factories() {
        Map<String, RecentFactory> factories = new HashMap<String, RecentFactory>();
        factories.put(RemoteRecentType.carHireSearch.alias, new CarHireSearchRecentFactory(new RecentCarHireSearchCreator(),
                new PlaceRepository() {
                    @Override
                    public Place getPlace(String nodeCode) {
                        Place place = new Place();
                        place.nodeCode = nodeCode;
                        return place;
                    }
                }, new DateFormatPair("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM")));
        factories.put(RemoteRecentType.hotelSearch.alias, new HotelSearchRecentFactory(new RecentHotelSearchCreator(),
                new DateFormatPair("yyyy-MM-dd", "yyyy-MM")));
        return factories;
    }

    /**
     * A LinkedHashMap keeps the keys in insertion order, and Created is fixed, so entries differ
     * only in Id and trip.
     */
    private static Map<String, Object> entry(String id, Map<String, Object> trip) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("Id", id);
        entry.put("Created", "2026-03-01T10:00:00");
        entry.put("TripItem", trip);
        return entry;
    }

    @Test
    public void carHireAndHotelEntriesReadAndWriteBack() {
        Map<String, Object> car = new LinkedHashMap<String, Object>();
        car.put("GeoServiceType", "CarHire");
        car.put("PickupPlace", "LHR");
        car.put("DropoffPlace", "LGW");
        car.put("PickupDate", "2026-04-02T09:30:00");
        car.put("DropoffDate", "2026-04-06T18:00:00");
        car.put("DriverAge", 30);
        car.put("DeepLinkPath", "/carhire/LHR/LGW");
        Map<String, Object> hotel = new LinkedHashMap<String, Object>();
        hotel.put("GeoServiceType", "Hotels");
        hotel.put("AccommodationName", "Harbour Inn");
        hotel.put("CheckInDate", "2026-04-02");
        hotel.put("CheckOutDate", "2026-04-05");
        hotel.put("Rooms", 2);
        hotel.put("Guests", 3);
        // A car hire trip with no places, dates or other fields; reading three entries gives two
        // items, so this one is dropped.
        Map<String, Object> nowhere = new LinkedHashMap<String, Object>();
        nowhere.put("GeoServiceType", "CarHire");
        List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
        Collections.addAll(history, entry("1", car), entry("2", hotel), entry("3", nowhere));

        RecentsListParser parser = new RecentsListParser(new IsoDateFormatter(), new ArrayList<ValueConverter>());
        List<SocialSearchResult> items = parser.read(history, factories());
        assertEquals(2, items.size());
        // Items keep input order, car hire first; a car hire item has no flight Search, and its
        // data sits in getItem.
        assertNull(items.get(0).getSearch());
        RecentCarHireSearch carHire = (RecentCarHireSearch) items.get(0).getItem();
        assertEquals("LGW", carHire.getDropoffPlace().nodeCode);
        assertEquals(30, carHire.getDriverAge());
        assertEquals("/carhire/LHR/LGW", carHire.getDeepLinkPath());
        RecentHotelSearch hotelSearch = (RecentHotelSearch) items.get(1).getItem();
        assertEquals(2, hotelSearch.getRooms());
        assertEquals(3, hotelSearch.getGuests());

        // Every car field written back must equal the input value, pickup and dropoff times with
        // seconds and the integer driver age included, so nothing is reformatted on the way
        // through.
        List<Map<String, Object>> written = parser.write(items, factories());
        Map writtenCar = (Map) written.get(0).get("TripItem");
        for (Map.Entry<String, Object> field : car.entrySet()) {
            assertEquals(field.getValue(), writtenCar.get(field.getKey()));
        }
        // The hotel check-out date comes back in the same yyyy-MM-dd form it was read in.
        assertEquals("2026-04-05", ((Map) written.get(1).get("TripItem")).get("CheckOutDate"));
    }
}
