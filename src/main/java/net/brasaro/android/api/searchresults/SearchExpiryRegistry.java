package net.brasaro.android.api.searchresults;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.brasaro.android.api.model.Search;

/**
 * When the server session of each execution is estimated to expire, so a screen that comes back
 * later can tell whether its results may still be refreshed or the search must run again. The
 * engine registers each itinerary answer; screens register the time they saved across recreation.
 */
public final class SearchExpiryRegistry {
    private static final SearchExpiryRegistry INSTANCE = new SearchExpiryRegistry();

    private final Map<UUID, Date> expiries = new ConcurrentHashMap<UUID, Date>();

    public static SearchExpiryRegistry getInstance() {
        return INSTANCE;
    }

    /** The search is the one the execution runs; a null expiry removes the entry. */
    public void register(UUID executionId, Search search, Date expiry) {
        if (expiry == null) {
            remove(executionId);
            return;
        }
        expiries.put(executionId, expiry);
    }

    /** Null when the execution is not registered. */
    public Date getExpiryTime(UUID executionId) {
        return executionId == null ? null : expiries.get(executionId);
    }

    public void remove(UUID executionId) {
        if (executionId != null) {
            expiries.remove(executionId);
        }
    }
}
