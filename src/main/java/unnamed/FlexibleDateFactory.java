package unnamed;

import java.util.Date;

import net.brasaro.android.api.model.destinations.FlexibleDateSkyscanner;

/**
 * Concrete implementation of factory to create flexible date
 */
public final class FlexibleDateFactory implements FlexibleDateProvider {

    @Override
    public FlexibleDateSkyscanner fromMillis(long millis) {
        // Takes the millis as given; today() uses the current time.
        return new FlexibleDateSkyscanner(millis);
    }

    @Override
    public FlexibleDateSkyscanner today() {
       return new FlexibleDateSkyscanner(new Date());
    }
}
