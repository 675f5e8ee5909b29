package unnamed;

import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.searchresults.JourneySearchResult;

/**
 * Makes the address that opens a booking item on its agent's site.
 */
public interface BookingUrlFactory {
    String build(ItineraryBookingItem bookingItem, JourneySearchResult searchResult);
}
