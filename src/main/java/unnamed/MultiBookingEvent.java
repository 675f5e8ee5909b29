package unnamed;

import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.searchresults.JourneySearchResult;

/**
 * Posted when the user goes to book: the search, the journey result and the option booked (null
 * when the screen was not given one).
 */
public final class MultiBookingEvent {
    public final Search search;
    public final JourneySearchResult booking;
    public final ItineraryOption bookingDetails;

    public MultiBookingEvent(Search search, JourneySearchResult booking, ItineraryOption bookingDetails) {
        this.search = search;
        this.booking = booking;
        this.bookingDetails = bookingDetails;
    }
}
