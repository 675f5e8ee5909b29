/*
 * Builds the booking link for an itinerary. The link is the service base URL without its trailing
 * slash, followed by the booking item's deep link and a qid parameter holding the search's query
 * id.
 */
package net.brasaro.android;

import net.brasaro.android.api.ServiceEndpoints;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.searchresults.JourneySearchResult;

import unnamed.BookingUrlFactory;

public final class BookingUrlBuilder implements BookingUrlFactory {

    @Override
    public final String build(ItineraryBookingItem bookingItem, JourneySearchResult searchResult) {
        return bookingItem == null || searchResult == null || bookingItem.getDeepLink() == null || searchResult.getQueryId() == null
                ? "" : new StringBuffer(bookingHost())
                .append(bookingItem.getDeepLink())
                .append("&qid=")
                .append(searchResult.getQueryId().replaceAll(";", "_")).toString();
    }

    /** The booking site is the search service's base URL (with the debug override), without its final '/'. */
    private static String bookingHost() {
        ServiceEndpoints endpoints = ServiceEndpoints.getInstance();
        // Uses a fixed default host when no ServiceEndpoints instance exists yet. Only one
        // trailing '/' is removed.
        String base = endpoints == null ? "http://www.flights.example" : endpoints.getBaseUrl();
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }
}
