package unnamed;

import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;

/**
 * Records a booking the user starts from the booking dialog, or starts the booking of one ticket
 * (the multi-ticket screen).
 */
public interface BookingController {
    void onBrowserBooking(ItineraryOption option);

    void onPhoneBooking(ItineraryOption option);

    void startBooking(ItineraryBookingItem bookingItem);
}
