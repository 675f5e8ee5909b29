package unnamed;

import java.util.Map;

import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.model.Search;

/**
 * Hands search events to the dispatcher set at start-up. Until one is set, events are dropped.
 */
public final class SearchEvents {
    private static SwrveStartEventDispatcher dispatcher;

    private SearchEvents() {
    }

    public static synchronized void setDispatcher(SwrveStartEventDispatcher eventDispatcher) {
        dispatcher = eventDispatcher;
    }

    /**
     * A search was started: sent as "SearchStarted" with the search's attributes.
     */
    public static void searchStarted(Search search) {
        SwrveStartEventDispatcher current;
        synchronized (SearchEvents.class) {
            current = dispatcher;
        }
        if (current != null) {
            Map<String, String> params = AnalyticsTracker.searchParams(search);
            current.dispatch("SearchStarted", params);
        }
    }
}
