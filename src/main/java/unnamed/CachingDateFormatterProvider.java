/*
 * Hands out date formatters by pattern string, backed by a shared pattern-to-formatter map. With
 * no locale, it returns the map entry directly. With a locale, it first checks a per-thread cache
 * keyed by language and pattern. On a miss it builds a Russian-specific formatter for the two
 * month-year patterns, falls back to the map for anything else, and stores the result in that
 * thread's cache.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class CachingDateFormatterProvider implements DateFormatterProvider {

    /**
     * Static, so the per-thread map is shared by every provider instance on the same thread, and
     * entries are told apart only by language and pattern; each thread's map is created lazily on
     * its first call.
     */
    private final static ThreadLocal<Map<CacheKey, DateFormatter2>> threadLocalCache = new ThreadLocal<Map<CacheKey, DateFormatter2>>();
    private final Locale locale;
    private final Map<String, DateFormatter2> formatters;

    CachingDateFormatterProvider(Locale locale, Map<String, DateFormatter2> formatters) {
        this.locale = locale;
        this.formatters = formatters;
    }

    @Override
    public DateFormatter2 getFormatter(String pattern) {
        Map<CacheKey, DateFormatter2> cache = threadLocalCache.get();
        if (cache == null) {
            cache = new HashMap<CacheKey, DateFormatter2>();
            threadLocalCache.set(cache);
        }

        // This value is returned only when locale is null; with a locale it is replaced by the
        // cached or newly chosen formatter.
        DateFormatter2 dateFormatter = formatters.get(pattern);

        if (locale != null) {
            CacheKey cacheKey = new CacheKey(locale.getLanguage(), pattern);
            dateFormatter = cache.get(cacheKey);
            if (dateFormatter == null) {
                // Example: language "RU" (case is ignored) with "MMMM yyyy" gets
                // RussianMonthYearFormatter, with "MMM yyyy" it gets
                // RussianShortMonthYearFormatter, and "de" with either pattern falls back to the
                // map.
                if ("ru".equalsIgnoreCase(locale.getLanguage()) && "MMMM yyyy".equals(pattern)) {
                    dateFormatter = new RussianMonthYearFormatter(locale);
                } else if ("ru".equalsIgnoreCase(locale.getLanguage()) && "MMM yyyy".equals(pattern)) {
                    dateFormatter = new RussianShortMonthYearFormatter(locale);
                } else {
                    dateFormatter = formatters.get(pattern);
                }
                cache.put(cacheKey, dateFormatter);
            }
        }
        return dateFormatter;
    }

    /**
     * Both fields must be non-null: equals and hashCode call methods on them, so a null pattern
     * with a locale set throws NullPointerException at lookup.
     */
    private static final class CacheKey {
        public final String language;
        public final String pattern;

        CacheKey(String language, String pattern) {
            this.language = language;
            this.pattern = pattern;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CacheKey other = (CacheKey) o;

            return language.equals(other.language) && pattern.equals(other.pattern);
        }

        @Override
        public int hashCode() {
            return 31 * pattern.hashCode() + language.hashCode();
        }
    }
}
