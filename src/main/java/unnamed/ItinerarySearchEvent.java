package unnamed;

import net.brasaro.android.api.model.Search;

/**
 * An itinerary of a search's results was opened.
 */
public final class ItinerarySearchEvent {
    public final Search search;

    public ItinerarySearchEvent(Search search) {
        this.search = search;
    }
}
