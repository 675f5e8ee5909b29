/*
 * Fixed set of top-level screens. NavigateToActivityAction leaves an activity of one of these
 * classes open when it navigates away, instead of finishing it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.activity.DestinationBrowseActivity;
import net.brasaro.android.activity.ItineraryResultsActivity;
import net.brasaro.android.activity.MultipleBookingsActivity;
import net.brasaro.android.activity.RealSearchActivity;
import net.brasaro.android.activity.journey.JourneyResultActivity;

public final class RootActivityRegistry {
    /**
     * Looked up with contains, so only an exact class match counts as root; subclasses do not.
     */
    public static final List<Class> rootActivities = new ArrayList();

    static {
        rootActivities.add(RealSearchActivity.class);
        rootActivities.add(DestinationBrowseActivity.class);
        rootActivities.add(ItineraryResultsActivity.class);
        rootActivities.add(JourneyResultActivity.class);
        rootActivities.add(MultipleBookingsActivity.class);
    }
}
