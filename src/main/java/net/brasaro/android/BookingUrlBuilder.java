package net.brasaro.android;

import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.searchresults.JourneySearchResult;

import unnamed.BookingUrlFactory;

public final class BookingUrlBuilder implements BookingUrlFactory {

    @Override
    public final String build(ItineraryBookingItem bookingItem, JourneySearchResult searchResult) {
        return bookingItem == null || searchResult == null || bookingItem.getDeepLink() == null || searchResult.getQueryId() == null
                ? "" : new StringBuffer("http://www.flights.example")
                .append(bookingItem.getDeepLink())
                .append("&qid=")
                .append(searchResult.getQueryId().replaceAll(";", "_")).toString();
    }
}
