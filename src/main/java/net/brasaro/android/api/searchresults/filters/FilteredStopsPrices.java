package net.brasaro.android.api.searchresults.filters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;

/**
 * The cheapest price for direct, one-stop and two-or-more-stop trips among the itineraries that
 * pass every other criterion of the filter.
 */
public class FilteredStopsPrices implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Itinerary> itineraries = new ArrayList<Itinerary>();
    private final double[] prices = new double[3];

    public void setSearchResult(ItinerariesSearchResult result) {
        itineraries = result == null ? new ArrayList<Itinerary>() : new ArrayList<Itinerary>(result.getItineraries());
    }

    public void applyFilter(Filter filter) {
        prices[0] = prices[1] = prices[2] = 0;
        for (Itinerary itinerary : itineraries) {
            if (!filter.acceptsCarriers(itinerary) || !filter.acceptsOthers(itinerary)) {
                continue;
            }
            int stops = Math.min(2, itinerary.getStopCount());
            if (prices[stops] == 0 || itinerary.getPrice() < prices[stops]) {
                prices[stops] = itinerary.getPrice();
            }
        }
    }

    /** 0 (direct), 1 or 2 (two or more) stops; 0.0 when no such trip passes. */
    public double getPrice(int stops) {
        return stops < 0 || stops > 2 ? 0 : prices[stops];
    }
}
