package unnamed;

import android.content.Intent;

import net.brasaro.android.api.ShareUrlBuilder;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.searchresults.JourneySearchResult;

/**
 * Fills a journey's share intent and opens the booking of one of its options.
 */
public interface ShareBookingHandler {
    void populateShareIntent(Intent shareIntent, JourneySearchResult searchResult, String subject, ShareUrlBuilder shareLinkProvider, String outboundCode, String inboundCode);

    void openBooking(ExtraBundle extras, JourneySearchResult journeySearchResult, ItineraryOption itineraryOption);
}
