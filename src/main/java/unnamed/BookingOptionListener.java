/*
 * Receives the BookingOptionInfo of a booking option once it is selected.
 */
package unnamed;

import net.brasaro.android.ui.BookingOptionInfo;

public interface BookingOptionListener {
    void onBookingOptionSelected(BookingOptionInfo bookingOptionInfo);
}
