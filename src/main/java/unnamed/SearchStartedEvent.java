package unnamed;

import net.brasaro.android.api.model.Search;

/**
 * Posted when the search form starts a search and opens its results.
 */
public final class SearchStartedEvent {
    public final Search search;

    public SearchStartedEvent(Search search) {
        this.search = search;
    }
}
