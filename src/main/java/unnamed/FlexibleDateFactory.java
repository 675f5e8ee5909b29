package unnamed;

import java.util.Date;

import com.solvito.util.FlexibleDate;

/**
 * Concrete implementation of factory to create flexible date
 */
public final class FlexibleDateFactory implements FlexibleDateProvider {

    @Override
    public FlexibleDate fromMillis(long millis) {
        // Takes the millis as given; today() uses the current time.
        return new FlexibleDate(millis);
    }

    @Override
    public FlexibleDate today() {
       return new FlexibleDate(new Date());
    }
}
