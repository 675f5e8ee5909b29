package unnamed;

import net.brasaro.android.api.model.RecentCarHireSearch;

/**
 * Supplies a new car hire recent to be filled in from a stored trip.
 */
public interface RecentCarHireSearchFactory {
    RecentCarHireSearch create();
}
