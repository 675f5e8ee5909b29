package net.brasaro.android.api.model.filterStats;

import java.io.Serializable;

import net.brasaro.android.api.model.routedate.Carrier;

/**
 * A carrier of a result with the number of itineraries it flies and the cheapest of them.
 */
public class CarrierStats implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Carrier carrier;
    private int itineraryCount;
    private double minPrice = Double.MAX_VALUE;

    public CarrierStats(Carrier carrier) {
        this.carrier = carrier;
    }

    void add(double price) {
        itineraryCount++;
        minPrice = Math.min(minPrice, price);
    }

    public Carrier getCarrier() {
        return carrier;
    }

    public int getItineraryCount() {
        return itineraryCount;
    }

    public double getMinPrice() {
        return minPrice;
    }
}
