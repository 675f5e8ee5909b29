/*
 * Turns one itinerary option into a BookingOptionInfo; FilteredBookingOptionsBuilder passes the
 * row index and query id.
 */
package unnamed;

import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.ui.BookingOptionInfo;

public interface BookingOptionFactory {
    BookingOptionInfo createBookingOption(ItineraryOption itineraryOption, int i, String str);
}
