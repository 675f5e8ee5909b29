package unnamed;

import net.brasaro.android.api.model.journeydetails.ItineraryOption;

/**
 * Records a booking the user starts from the booking dialog.
 */
public interface BookingController {
    void onBrowserBooking(ItineraryOption option);

    void onPhoneBooking(ItineraryOption option);
}
