package net.brasaro.android.api.executors;

import net.brasaro.android.api.model.Search;

/**
 * Posted on the EventBus when a search run ends in an error: the search, the stage it had reached
 * ("Create" before any result arrived, "Poll" after) and the results it already held, if any.
 */
public final class SearchFailedEvent {
    public final Search search;
    public final String stage;
    /**
     * Null when no result had arrived.
     */
    public final CachedResult cachedResult;

    public SearchFailedEvent(Search search, String stage, CachedResult cachedResult) {
        this.search = search;
        this.stage = stage;
        this.cachedResult = cachedResult;
    }

    /**
     * The results a failed search held: time is when they arrived, in milliseconds since the epoch.
     */
    public static final class CachedResult {
        public final long time;

        public CachedResult(long time) {
            this.time = time;
        }
    }
}
