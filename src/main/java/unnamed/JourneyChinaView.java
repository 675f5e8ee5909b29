/*
 * Receives the data a journey details view shows, and the listener it reports a chosen booking
 * option to. JourneyChinaViewFactory sets the passengers, cabin class and callbacks when it
 * creates the view.
 */
package unnamed;

import java.util.List;

import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.ui.BookingOptionInfo;

public interface JourneyChinaView {
    void setBookingOptions(List<BookingOptionInfo> list);

    void setCabinClass(Search.CabinClass cabinClass);

    void setCallbacks(BuildFlags buildFlags);

    void setListener(BookingOptionListener bookingOptionListener);

    void setPassengers(Passengers passengers);

    void setTravelItinerary(JourneySearchResult journeySearchResult);
}
