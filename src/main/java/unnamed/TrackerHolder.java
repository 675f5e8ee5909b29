/*
 * Keeps the process-wide SearchTracker2 in static state, starting as a no-op tracker. configure
 * stores the sink, locale info and market id provider and rebuilds the tracker. refresh rebuilds
 * it from the stored values, so it must follow configure. A market id of -1 yields the no-op
 * tracker, and any other id yields a SearchAnalyticsImpl for that market.
 */
package unnamed;

public final class TrackerHolder {
    private static EventSink sink;
    private static LocaleInfo settings;
    private static MarketIdProvider lookup;
    private static SearchTracker2 current = new NoOpSearchTracker();

    public static SearchTracker2 getCurrent() {
        return current;
    }

    public static void configure(EventSink sink, LocaleInfo settings, MarketIdProvider lookup) {
        TrackerHolder.sink = sink;
        TrackerHolder.settings = settings;
        TrackerHolder.lookup = lookup;

        current = createTracker();
    }

    public static void refresh() {
        current = createTracker();
    }

    private static SearchTracker2 createTracker() {
        int marketId = lookup.getMarketId(settings.getLanguageCode(), settings.getLocale());
        return marketId == -1 ? new NoOpSearchTracker() : new SearchAnalyticsImpl(sink, marketId);
    }
}
