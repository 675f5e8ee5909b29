/*
 * Event receiver that turns each SearchFailedEvent into a SearchResult/404 event and ignores all
 * other event types. The label carries the search, the failing stage and the cached result's age.
 */
package unnamed;

import net.brasaro.android.api.executors.SearchFailedEvent;
import net.brasaro.android.events.EventReceiver;

public final class ErrorTracker implements EventReceiver {

    @Override
    public void onEvent(Object sender, Class eventType) {
        if (eventType == SearchFailedEvent.class) {
            // The sender is cast, so for this event type it must be the SearchFailedEvent object
            // itself.
            SearchFailedEvent errorEvent = (SearchFailedEvent) sender;

            long cacheAge = 0;
            // Age in milliseconds since the cached result's time, or 0 without a cache; e.g.
            // "<search> | Stage: <stage> | Cache Age: 1500".
            if (errorEvent.cachedResult != null) {
                cacheAge = System.currentTimeMillis() - errorEvent.cachedResult.time;
            }

            Analytics.trackEvent("SearchResult",
                    "404",
                    ((errorEvent.search != null) ? errorEvent.search.toString() : "null search") + " | Stage: " + errorEvent.stage + " | Cache Age: " + cacheAge);
        }
    }

}
