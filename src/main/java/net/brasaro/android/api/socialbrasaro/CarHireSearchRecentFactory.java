package net.brasaro.android.api.socialbrasaro;

import java.util.LinkedHashMap;
import java.util.Map;

import net.brasaro.android.api.model.PlaceRepository;
import net.brasaro.android.api.model.RecentCarHireSearch;

import unnamed.DateFormatPair;
import unnamed.RecentCarHireSearchFactory;

/**
 * Car hire searches in the recents: pick-up and drop-off places by code (with the location text
 * as typed), dates with their time of day, the driver's age and the deep link path.
 */
public final class CarHireSearchRecentFactory implements RecentFactory {
    private final RecentCarHireSearchFactory searches;
    private final PlaceRepository places;
    private final DateFormatPair dates;

    public CarHireSearchRecentFactory(RecentCarHireSearchFactory searches, PlaceRepository places, DateFormatPair dates) {
        this.searches = searches;
        this.places = places;
        this.dates = dates;
    }

    @Override
    public RecentCarHireSearch create(Map<String, Object> trip) {
        RecentCarHireSearch search = searches.create();
        search.setPickupPlace(place((String) trip.get("PickupPlace")));
        search.setDropoffPlace(place((String) trip.get("DropoffPlace")));
        search.setPickupLocation((String) trip.get("PickupLocation"));
        search.setDropoffLocation((String) trip.get("DropoffLocation"));
        // Neither a known place nor a location text: nothing to show or search again.
        if (search.getPickupPlace() == null && search.getPickupLocation() == null) {
            return null;
        }
        search.setPickupDate(dates.parse((String) trip.get("PickupDate")));
        search.setDropoffDate(dates.parse((String) trip.get("DropoffDate")));
        Object age = trip.get("DriverAge");
        search.setDriverAge(age instanceof Number ? ((Number) age).intValue() : 0);
        search.setDeepLinkPath((String) trip.get("DeepLinkPath"));
        return search;
    }

    @Override
    public Map<String, Object> describe(Object item) {
        RecentCarHireSearch search = (RecentCarHireSearch) item;
        Map<String, Object> trip = new LinkedHashMap<String, Object>();
        trip.put("GeoServiceType", RemoteRecentType.carHireSearch.alias);
        trip.put("PickupPlace", search.getPickupPlace() == null ? null : search.getPickupPlace().nodeCode);
        trip.put("DropoffPlace", search.getDropoffPlace() == null ? null : search.getDropoffPlace().nodeCode);
        trip.put("PickupLocation", search.getPickupLocation());
        trip.put("DropoffLocation", search.getDropoffLocation());
        // Written here with the time of day; the list's converters would keep only the day.
        trip.put("PickupDate", dates.format(search.getPickupDate()));
        trip.put("DropoffDate", dates.format(search.getDropoffDate()));
        trip.put("DriverAge", search.getDriverAge());
        trip.put("DeepLinkPath", search.getDeepLinkPath());
        return trip;
    }

    private net.brasaro.android.api.model.Place place(String code) {
        return code == null ? null : places.getPlace(code);
    }
}
