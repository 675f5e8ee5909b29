/*
 * Maps between a flight Search and its stored trip. create takes a search from the provider and
 * resolves both place codes, then stops with null unless both are known. It then fills the dates,
 * flags, passengers and cabin. describe writes the same fields, but leaves the dates as objects
 * for RecentsListParser's converters to turn into text. The inbound date is read and written only
 * for return trips.
 */
package net.brasaro.android.api.socialbrasaro;

import java.util.LinkedHashMap;
import java.util.Map;

import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.PlaceRepository;
import net.brasaro.android.api.model.Search;

import unnamed.DateFormatPair;
import unnamed.SourceProvider;

/**
 * Flight searches in the recents: places by code, dates as days or months, travellers, cabin and
 * the return and direct-only flags.
 */
public final class TransportSearchRecentFactory implements RecentFactory {
    private final SourceProvider searches;
    private final PlaceRepository places;
    private final DateFormatPair dates;

    public TransportSearchRecentFactory(SourceProvider searches, PlaceRepository places, DateFormatPair dates) {
        this.searches = searches;
        this.places = places;
        this.dates = dates;
    }

    @Override
    public Search create(Map<String, Object> trip) {
        // The provider's search is filled in and returned.
        Search search = searches.getSearch();
        search.setOrigin(places.getPlace((String) trip.get("OriginPlace")));
        search.setDestination(places.getPlace((String) trip.get("DestinationPlace")));
        // Both places are required, so a trip whose code the repository doesn't know is left out
        // by the parser.
        if (search.getOrigin() == null || search.getDestination() == null) {
            return null;
        }
        search.setOutboundDate(dates.parse((String) trip.get("OutboundDate")));
        // Only a real Boolean true counts; a missing value or the string "true" gives false.
        search.setReturn(Boolean.TRUE.equals(trip.get("Return")));
        if (search.isReturn()) {
            // For a one-way trip, the inbound date is not set from the trip.
            search.setInboundDate(dates.parse((String) trip.get("InboundDate")));
        }
        search.setDirectOnly(Boolean.TRUE.equals(trip.get("DirectOnly")));
        // Missing counts give 1 adult, 0 children and 0 infants. For example, {"Adults": 2} gives
        // 2, 0 and 0.
        search.setPassengers(new Passengers(number(trip, "Adults", 1), number(trip, "Children", 0), number(trip, "Infants", 0)));
        search.setCabinClass(Search.CabinClass.fromString((String) trip.get("CabinClass")));
        return search;
    }

    @Override
    public Map<String, Object> describe(Object item) {
        Search search = (Search) item;
        Map<String, Object> trip = new LinkedHashMap<String, Object>();
        trip.put("GeoServiceType", RemoteRecentType.transportSearch.alias);
        // A missing place is written as null, and create then returns null for that entry when it
        // is read.
        trip.put("OriginPlace", search.getOrigin() == null ? null : search.getOrigin().nodeCode);
        trip.put("DestinationPlace", search.getDestination() == null ? null : search.getDestination().nodeCode);
        // Left unconverted here; the parser's converters write it as text.
        trip.put("OutboundDate", search.getOutboundDate());
        trip.put("Return", search.isReturn());
        if (search.isReturn()) {
            trip.put("InboundDate", search.getInboundDate());
        }
        trip.put("DirectOnly", search.isDirectOnly());
        trip.put("Adults", search.getPassengers().getAdults());
        trip.put("Children", search.getPassengers().getChildren());
        trip.put("Infants", search.getPassengers().getInfants());
        // The enum name is read back through CabinClass.fromString. getCabinClass must not be null
        // here.
        trip.put("CabinClass", search.getCabinClass().name());
        return trip;
    }

    /**
     * Same rule as in the hotel factory: non-numbers give the default, and intValue truncates, so
     * 1.7 gives 1.
     */
    private static int number(Map<String, Object> trip, String key, int absent) {
        Object value = trip.get(key);
        return value instanceof Number ? ((Number) value).intValue() : absent;
    }
}
