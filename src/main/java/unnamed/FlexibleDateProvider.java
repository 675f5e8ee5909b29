package unnamed;

import com.solvito.util.FlexibleDate;

/**
 * Interface to represent a factory for creating FlexibleDate
 */
public interface FlexibleDateProvider {
    /**
     * Lets SearchDateAdjuster get dates without constructing FlexibleDate itself.
     */
    FlexibleDate today();
    FlexibleDate fromMillis(long millis);
}
