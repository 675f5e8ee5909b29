package net.brasaro.android.api.searchresults.filters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;

/**
 * The cheapest price per carrier among the itineraries that pass every other criterion of the
 * filter, so the airline list shows what ticking a carrier would give.
 */
public class FilteredCarrierPrices implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Itinerary> itineraries = new ArrayList<Itinerary>();
    private final Map<Carrier, Double> prices = new HashMap<Carrier, Double>();

    public void updateWith(ItinerariesSearchResult result) {
        itineraries = result == null ? new ArrayList<Itinerary>() : new ArrayList<Itinerary>(result.getItineraries());
    }

    public void applyFilter(Filter filter) {
        prices.clear();
        for (Itinerary itinerary : itineraries) {
            if (!filter.acceptsStops(itinerary) || !filter.acceptsOthers(itinerary)) {
                continue;
            }
            for (Carrier carrier : itinerary.getCarriers()) {
                Double price = prices.get(carrier);
                if (price == null || itinerary.getPrice() < price) {
                    prices.put(carrier, itinerary.getPrice());
                }
            }
        }
    }

    /** Null when no itinerary on the carrier passes the other criteria. */
    public Double getPrice(Carrier carrier) {
        return prices.get(carrier);
    }
}
