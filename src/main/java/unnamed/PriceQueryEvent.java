package unnamed;

/**
 * Asks for the current lowest price of a watched search.
 */
public final class PriceQueryEvent {
    public final WatchedSearch watchedSearch;

    public PriceQueryEvent(WatchedSearch watchedSearch) {
        this.watchedSearch = watchedSearch;
    }
}
