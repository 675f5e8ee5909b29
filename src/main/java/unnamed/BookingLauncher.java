package unnamed;

import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.searchresults.JourneySearchResult;

/**
 * Takes the user to where one ticket of a journey is booked.
 */
public interface BookingLauncher {
    void launch(ItineraryBookingItem bookingItem, JourneySearchResult journeySearchResult);
}
