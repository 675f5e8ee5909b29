/*
 * Builds the list of booking option rows shown for one journey search result.
 */
package unnamed;

import java.util.List;

import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.ui.BookingOptionInfo;

public interface BookingOptionsBuilder {
    List<BookingOptionInfo> buildBookingOptions(JourneySearchResult journeySearchResult);
}
