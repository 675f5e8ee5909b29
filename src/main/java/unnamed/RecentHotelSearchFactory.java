package unnamed;

import net.brasaro.android.api.model.RecentHotelSearch;

/**
 * Supplies a new hotel recent to be filled in from a stored trip.
 */
public interface RecentHotelSearchFactory {
    RecentHotelSearch create();
}
