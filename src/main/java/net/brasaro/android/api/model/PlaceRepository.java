package net.brasaro.android.api.model;

/**
 * Finds a place by its code (airport, city or country code), as stored in saved searches.
 */
public interface PlaceRepository {
    /** The place with the code, or null when there is none. */
    Place getPlace(String nodeCode);
}
