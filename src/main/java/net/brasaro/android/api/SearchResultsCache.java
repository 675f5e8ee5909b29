package net.brasaro.android.api;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

/**
 * Answers of browse searches kept in memory by search id (places, dates, travellers, cabin,
 * stops, excluded places), so asking the same question again within the lifetime is served without a request.
 * Holds at most MAX_ENTRIES answers, dropping the oldest.
 */
public final class SearchResultsCache {
    public static final int FORMAT_VERSION = 1;
    static final int MAX_ENTRIES = 32;

    private final long lifetimeMillis;
    private final Map<String, SearchResultsCacheEntry> entries = new LinkedHashMap<String, SearchResultsCacheEntry>();

    public SearchResultsCache(long lifetimeMillis) {
        this.lifetimeMillis = lifetimeMillis;
    }

    /** Drops the answers whose lifetime has passed. */
    public synchronized void open() {
        long now = System.currentTimeMillis();
        for (Iterator<SearchResultsCacheEntry> it = entries.values().iterator(); it.hasNext(); ) {
            if (it.next().expiresAt <= now) {
                it.remove();
            }
        }
    }

    /** The live answer to the search in the current format, or null. */
    public synchronized SearchResultsCacheEntry get(Search search) {
        SearchResultsCacheEntry entry = entries.get(key(search));
        if (entry == null) {
            return null;
        }
        if (entry.expiresAt <= System.currentTimeMillis() || entry.version != FORMAT_VERSION) {
            entries.remove(key(search));
            return null;
        }
        return entry;
    }

    /**
     * Stores an answer. A null expiry keeps it for the cache's lifetime; version is the format the
     * data is in (FORMAT_VERSION).
     */
    public synchronized void put(Search search, byte[] data, Date expiresAt, int version) {
        long expiry = expiresAt != null ? expiresAt.getTime() : System.currentTimeMillis() + lifetimeMillis;
        entries.remove(key(search));
        entries.put(key(search), new SearchResultsCacheEntry(data, expiry, version));
        while (entries.size() > MAX_ENTRIES) {
            Iterator<String> oldest = entries.keySet().iterator();
            oldest.next();
            oldest.remove();
        }
    }

    /** The search id, plus the places the filter excludes, which browse requests send. */
    static String key(Search search) {
        StringBuilder key = new StringBuilder(search.getId());
        if (search.getFilter() != null) {
            SortedSet<String> codes = new TreeSet<String>();
            for (Place place : search.getFilter().getExcludedPlaces()) {
                codes.add(place.getCode());
            }
            for (String code : codes) {
                key.append('|').append(code);
            }
        }
        return key.toString();
    }

    public synchronized void clear() {
        entries.clear();
    }
}
