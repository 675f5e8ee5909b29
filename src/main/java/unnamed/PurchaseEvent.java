/*
 * Bus event for a purchase, carrying the search, its result and the chosen itinerary option; each
 * of these three classes has a registered parameter mapper.
 */
package unnamed;

import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.searchresults.JourneySearchResult;

public final class PurchaseEvent {

    public final Search search;
    public final JourneySearchResult searchResult;
    public final ItineraryOption itineraryOption;

    public PurchaseEvent(Search search, JourneySearchResult searchResult, ItineraryOption itineraryOption) {
        this.search = search;
        this.searchResult = searchResult;
        this.itineraryOption = itineraryOption;
    }
}
