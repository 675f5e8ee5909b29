package unnamed;

import net.brasaro.android.api.model.journeydetails.ItineraryOption;

/**
 * Told by the booking dialog when the user goes to book an option, by browser or by phone.
 */
public interface BookingDialogCallback {
    void onBookingStarted(ItineraryOption option);
}
