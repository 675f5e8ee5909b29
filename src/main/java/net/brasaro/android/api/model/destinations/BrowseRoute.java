package net.brasaro.android.api.model.destinations;

import java.io.Serializable;
import java.util.Date;

import net.brasaro.android.api.model.Place;

/**
 * An indicative price from an origin to a destination (a country, airport or, for a calendar, the
 * searched places on one day), and whether that cheapest trip is direct.
 */
public class BrowseRoute implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Place origin;
    private final Place destination;
    private final double price;
    private final boolean direct;
    private final Date date;

    public BrowseRoute(Place origin, Place destination, double price, boolean direct, Date date) {
        this.origin = origin;
        this.destination = destination;
        this.price = price;
        this.direct = direct;
        this.date = date;
    }

    public Place getOrigin() {
        return origin;
    }

    public Place getDestination() {
        return destination;
    }

    public double getPrice() {
        return price;
    }

    public boolean isDirect() {
        return direct;
    }

    /** The day of a calendar price; null for other browses. */
    public Date getDate() {
        return date;
    }
}
