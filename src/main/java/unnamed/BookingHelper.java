package unnamed;

import net.brasaro.android.api.model.journeydetails.ItineraryOption;

/**
 * Keeps the booking state of an option.
 */
public final class BookingHelper {
    /**
     * Marks every booking item of the option as booked. A null option is ignored.
     */
    public void markBooked(ItineraryOption option) {
        if (option != null) {
            option.getCompletedItems().addAll(option.getBookingItems());
        }
    }
}
