package net.brasaro.android.api.socialbrasaro;

import java.util.Map;

import net.brasaro.android.api.model.Search;

/**
 * Reads and writes the trip of one kind of recent search (the "TripItem" of an entry).
 */
public interface RecentFactory {
    /**
     * The search the trip describes (a flight Search, or a car hire or hotel recent), or null when
     * it names no known place.
     */
    Object create(Map<String, Object> trip);

    /** The trip of a search, with values still to be converted for JSON (dates). */
    Map<String, Object> describe(Object search);
}
