package unnamed;

import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.JourneySearchResult;

/**
 * Either field may be null; that object's params are then left out.
 */
public final class SearchEvent {

    public final Search search;
    public final JourneySearchResult searchResult;

    public SearchEvent(Search search, JourneySearchResult searchResult) {
        this.search = search;
        this.searchResult = searchResult;
    }
}
