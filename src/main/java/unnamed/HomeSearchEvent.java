package unnamed;

import net.brasaro.android.api.model.Search;

/**
 * A search was started from the search form.
 */
public final class HomeSearchEvent {
    public final Search search;

    public HomeSearchEvent(Search search) {
        this.search = search;
    }
}
