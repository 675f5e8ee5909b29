package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small in-memory cache that drops the entry used longest ago once it holds more than its
 * capacity. Safe to share between threads.
 */
public final class MemoryCache<K, V> {
    private static final int DEFAULT_CAPACITY = 64;

    private final Map<K, V> entries;

    public MemoryCache() {
        this(DEFAULT_CAPACITY);
    }

    public MemoryCache(final int capacity) {
        this.entries = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > capacity;
            }
        };
    }

    public synchronized V get(K key) {
        return entries.get(key);
    }

    public synchronized void put(K key, V value) {
        entries.put(key, value);
    }
}
