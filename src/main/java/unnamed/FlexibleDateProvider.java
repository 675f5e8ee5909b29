package unnamed;

import net.brasaro.android.api.model.destinations.FlexibleDateSkyscanner;

/**
 * Interface to represent a factory for creating FlexibleDate
 */
public interface FlexibleDateProvider {
    /**
     * Lets SearchDateAdjuster get dates without constructing FlexibleDateSkyscanner itself.
     */
    FlexibleDateSkyscanner today();
    FlexibleDateSkyscanner fromMillis(long millis);
}
