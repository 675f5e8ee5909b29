/*
 * Converts between a hotel recent and its stored trip map. create rejects a trip with no
 * accommodation name before asking the factory for a search, then fills the dates through the date
 * pair and the counts through number. describe writes the same keys back and tags them with the
 * hotel alias, which RecentsListParser.read uses to pick this factory.
 */
package net.brasaro.android.api.socialbrasaro;

import java.util.LinkedHashMap;
import java.util.Map;

import net.brasaro.android.api.model.RecentHotelSearch;

import unnamed.DateFormatPair;
import unnamed.RecentHotelSearchFactory;

/**
 * Hotel searches in the recents: the accommodation searched for, check-in and check-out days,
 * rooms, guests and the deep link path.
 */
public final class HotelSearchRecentFactory implements RecentFactory {
    private final RecentHotelSearchFactory searches;
    private final DateFormatPair dates;

    public HotelSearchRecentFactory(RecentHotelSearchFactory searches, DateFormatPair dates) {
        this.searches = searches;
        this.dates = dates;
    }

    @Override
    public RecentHotelSearch create(Map<String, Object> trip) {
        String name = (String) trip.get("AccommodationName");
        // The name is the only required field. Without it the parser leaves the entry out.
        if (name == null) {
            return null;
        }
        RecentHotelSearch search = searches.create();
        search.setAccommodationName(name);
        search.setCheckInDate(dates.parse((String) trip.get("CheckInDate")));
        search.setCheckOutDate(dates.parse((String) trip.get("CheckOutDate")));
        // A missing or non-numeric Rooms or Guests becomes 1. For example, the string "2" gives 1,
        // but the number 2.0 gives 2.
        search.setRooms(number(trip, "Rooms", 1));
        search.setGuests(number(trip, "Guests", 1));
        search.setDeepLinkPath((String) trip.get("DeepLinkPath"));
        return search;
    }

    @Override
    public Map<String, Object> describe(Object item) {
        RecentHotelSearch search = (RecentHotelSearch) item;
        Map<String, Object> trip = new LinkedHashMap<String, Object>();
        // read looks up the factory by this value, so it must equal the key this factory is
        // registered under.
        trip.put("GeoServiceType", RemoteRecentType.hotelSearch.alias);
        trip.put("AccommodationName", search.getAccommodationName());
        // Dates are formatted here, so they reach the parser's converters already as text.
        trip.put("CheckInDate", dates.format(search.getCheckInDate()));
        trip.put("CheckOutDate", dates.format(search.getCheckOutDate()));
        trip.put("Rooms", search.getRooms());
        trip.put("Guests", search.getGuests());
        trip.put("DeepLinkPath", search.getDeepLinkPath());
        return trip;
    }

    /**
     * JSON numbers may arrive as Integer, Long or Double. intValue truncates, so 2.9 gives 2.
     */
    private static int number(Map<String, Object> trip, String key, int absent) {
        Object value = trip.get(key);
        return value instanceof Number ? ((Number) value).intValue() : absent;
    }
}
